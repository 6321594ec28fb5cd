/*
 * Tests the theme picker and checks that screens colour their toolbar from the "themenumber"
 * preference. Choosing "Theme 5" stores "4", finishes the picker and starts a fresh picker that
 * shows the theme4 colour. With nothing stored, screens use colorPrimary; with "3" stored, every
 * listed screen uses theme3. Back and Up both open MainActivity and finish the picker.
 */
package nordemex.Book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;

import androidx.appcompat.app.ActionBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import nordemex.Book.Notes.Notes_edit;
import nordemex.TheBodyKeepstheScore.R;

@RunWith(RobolectricTestRunner.class)
public class ThemeTest {

    private static int toolbarColour(Activity activity) {
        // The cast assumes the toolbar background is a plain colour; any other drawable would
        // throw ClassCastException.
        return ((ColorDrawable) activity.findViewById(R.id.toolbar).getBackground()).getColor();
    }

    @Test
    public void pickingAThemeReopensTheScreenInIt() {
        theme picker = Robolectric.setupActivity(theme.class);
        Ui.tap(picker, "Theme 5");

        // The stored number is one less than the label, so "Theme 5" is saved as "4".
        assertEquals("4", Ui.prefs().getString("themenumber", null));
        assertTrue(picker.isFinishing());
        Intent reopen = shadowOf(picker).getNextStartedActivity();
        assertEquals(theme.class.getName(), reopen.getComponent().getClassName());
        // Builds the restart intent into a real activity to check the new theme takes effect.
        theme reopened = Robolectric.buildActivity(theme.class, reopen).setup().get();
        assertEquals(reopened.getColor(R.color.theme4), toolbarColour(reopened));
    }

    @Test
    public void everyScreenOpensInTheStoredTheme() {
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        // With no theme stored, the toolbar uses colorPrimary.
        assertEquals(home.getColor(R.color.colorPrimary), toolbarColour(home));
        Ui.prefs().edit().putString("themenumber", "3").commit();
        for (Class<? extends Activity> screen : java.util.Arrays.asList(MainActivity.class, gridlayout.class,
                Album_main.class, Notes_edit.class, feedback.class, bookmark_main.class, audiobook.class, vediobook.class)) {
            Activity activity = Robolectric.setupActivity(screen);
            // The screen's class name is the failure message, naming which screen did not pick up
            // theme3.
            assertEquals(screen.getName(), activity.getColor(R.color.theme3), toolbarColour(activity));
        }
    }

    @Test
    public void backAndUpGoHome() {
        theme back = Robolectric.setupActivity(theme.class);
        back.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(back).getNextStartedActivity().getComponent().getClassName());
        assertTrue(back.isFinishing());

        theme up = Robolectric.setupActivity(theme.class);
        // The Up arrow must be enabled in the action bar's display options.
        assertTrue((up.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        shadowOf(up).clickMenuItem(android.R.id.home);
        assertEquals(MainActivity.class.getName(), shadowOf(up).getNextStartedActivity().getComponent().getClassName());
        assertTrue(up.isFinishing());
    }
}
