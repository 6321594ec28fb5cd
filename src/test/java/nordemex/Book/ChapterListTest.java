/*
 * Robolectric tests for Album_main. The first checks the chapter rows, the header image and what a
 * row tap starts. The second walks the Last read button through its rating prompt. The static
 * Album_main.rateCount is set back to 0 between steps, so each step meets the prompt as a fresh
 * process would.
 */
package nordemex.Book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import nordemex.TheBodyKeepstheScore.R;

@RunWith(RobolectricTestRunner.class)
public class ChapterListTest {

    @Test
    public void listsTheChaptersAndOpensTheTappedOne() throws Exception {
        Album_main list = Robolectric.setupActivity(Album_main.class);
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // The RecyclerView creates no child rows until it is measured and laid out, and getChildAt
        // needs them.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 2000);
        String[] names = list.getResources().getStringArray(R.array.tab_chapter_name);

        // The row count must equal the number held in the chapters string resource.
        assertEquals(Integer.parseInt(list.getString(R.string.chapters)), rows.getAdapter().getItemCount());
        assertEquals(names[2], ((TextView) rows.getChildAt(2).findViewById(R.id.book)).getText().toString());
        ImageView header = rows.getChildAt(0).findViewById(R.id.icon1);
        // The header image arrives later, so this polls up to 50 times, 20 ms apart (about one
        // second in all), with Ui.idle between tries, and stops once a drawable is set.
        for (int i = 0; i < 50 && header.getDrawable() == null; i++) {
            Thread.sleep(20);
            Ui.idle();
        }
        assertNotNull(header.getDrawable());

        rows.getChildAt(2).findViewById(R.id.itemclick).performClick();
        Intent reader = shadowOf(list).getNextStartedActivity();
        assertEquals(digital_1.class.getName(), reader.getComponent().getClassName());
        // The third row (index 2) opens digital_1 with creatorName1 "3", so the extra is
        // one-based.
        assertEquals("3", reader.getStringExtra("creatorName1"));
    }

    @Test
    public void lastReadAsksForARatingOnceUntilRated() {
        Album_main list = Robolectric.setupActivity(Album_main.class);

        Ui.tap(list, "Last read");
        // The first Last read tap starts nothing and shows the rating dialog.
        assertNull(shadowOf(list).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        Ui.find(dialog.getWindow().getDecorView(), "Later").performClick();
        assertFalse(dialog.isShowing());
        Ui.tap(list, "Last read");
        // After Later, the next tap opens the reader at "300" without prompting.
        assertEquals("300", shadowOf(list).getNextStartedActivity().getStringExtra("creatorName1"));

        // the count lives as long as the app's process; a new one asks again
        Album_main.rateCount = 0;
        Ui.tap(list, "Last read");
        Ui.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Rate").performClick();
        assertEquals(list.getString(R.string.appurl) + list.getPackageName(),
                shadowOf(list).getNextStartedActivity().getDataString());
        // Rate opens the store page and stores count_disable_sub as "2".
        assertEquals("2", Ui.prefs().getString("count_disable_sub", null));

        Album_main.rateCount = 0;
        // With count_disable_sub set, even a reset rateCount goes straight to digital_1.
        Ui.tap(list, "Last read");
        Intent reader = shadowOf(list).getNextStartedActivity();
        assertEquals(digital_1.class.getName(), reader.getComponent().getClassName());
        assertEquals("300", reader.getStringExtra("creatorName1"));
    }
}
