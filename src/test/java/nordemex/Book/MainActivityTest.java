package nordemex.Book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import nordemex.TheBodyKeepstheScore.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launchWithNothingBoughtShowsPurchaseButtonAndAd() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        assertEquals(activity.getString(R.string.notpurchase),
                ((TextView) activity.findViewById(R.id.purchase_status)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.purchase_button).getVisibility());
        TemplateView ad = activity.findViewById(R.id.adView);
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertTrue(((TextView) ad.getChildAt(0)).getText().toString().startsWith("Test ad"));
        assertEquals("VISIBLE", activity.getSharedPreferences("MyPrefs1", Context.MODE_PRIVATE)
                .getString("ADSHOWN", null));
    }
}
