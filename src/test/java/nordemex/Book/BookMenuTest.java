/*
 * Robolectric tests for the gridlayout book menu. The first walks the Chapters button through its
 * rating prompt, and the second checks where each other button leads. The third checks that up and
 * back finish the screen. The helpers return the next activity the shadow recorded after a tap, so
 * a null result means the tap started nothing.
 */
package nordemex.Book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import nordemex.TheBodyKeepstheScore.R;

@RunWith(RobolectricTestRunner.class)
public class BookMenuTest {

    /**
     * Returns the next intent started after the tap, or null when the tap started none.
     */
    private static Intent tap(Activity activity, String text) {
        Ui.tap(activity, text);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Expects an explicit intent; a tap that starts nothing would throw here on the null intent.
     */
    private static String opened(Activity activity, String text) {
        return tap(activity, text).getComponent().getClassName();
    }

    @Test
    public void everyFifthChaptersTapAsksForARatingUntilRated() {
        gridlayout menu = Robolectric.setupActivity(gridlayout.class);
        // Taps one to four each open the chapter list.
        for (int i = 0; i < 4; i++) {
            assertEquals(Album_main.class.getName(), opened(menu, "Chapters"));
        }
        // The fifth tap starts nothing and shows the rating dialog instead, and the stored count
        // is back at "0" so the cycle of five begins again.
        assertNull(tap(menu, "Chapters"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("0", Ui.prefs().getString("count", null));

        // Later only closes the dialog, so the next round of five taps prompts once more.
        Ui.find(dialog.getWindow().getDecorView(), "Later").performClick();
        assertFalse(dialog.isShowing());
        for (int i = 0; i < 4; i++) {
            opened(menu, "Chapters");
        }
        assertNull(tap(menu, "Chapters"));

        Ui.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Rate").performClick();
        // Rate opens the store page built from appurl plus the package name, and count_disable is
        // stored as "2".
        assertEquals(menu.getString(R.string.appurl) + menu.getPackageName(),
                shadowOf(menu).getNextStartedActivity().getDataString());
        assertEquals("2", Ui.prefs().getString("count_disable", null));
        // After rating, five taps in a row all open the chapter list with no prompt.
        for (int i = 0; i < 5; i++) {
            assertEquals(Album_main.class.getName(), opened(menu, "Chapters"));
        }
    }

    @Test
    public void buttonsOpenTheirScreensAndLinks() {
        gridlayout menu = Robolectric.setupActivity(gridlayout.class);

        Intent notes = tap(menu, "My notes");
        assertEquals(quotes.class.getName(), notes.getComponent().getClassName());
        // The notes screen is told what to show through the creatorName1 extra, here "501".
        assertEquals("501", notes.getStringExtra("creatorName1"));
        assertEquals(bookmark_main.class.getName(), opened(menu, "Bookmarks"));
        assertEquals(audiobook.class.getName(), opened(menu, "Audio"));
        assertEquals(vediobook.class.getName(), opened(menu, "Video"));
        assertEquals(menu.getString(R.string.amazonbookurl), tap(menu, "Buy the book").getDataString());
        assertTrue(tap(menu, "More apps").getDataString().startsWith("https://play.google.com/store/apps/developer"));
        assertTrue(tap(menu, "YouTube").getDataString().startsWith("https://www.youtube.com/"));
        assertTrue(tap(menu, "Facebook").getDataString().startsWith("https://www.facebook.com/"));
        assertEquals("https://www.quotesapp.example/", tap(menu, "Quotes site").getDataString());

        Intent share = tap(menu, "Share");
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser wraps the real share intent in EXTRA_INTENT; its text must hold the book
        // title and end with the store link.
        String text = share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains(menu.getString(R.string.book_titile)));
        assertTrue(text.endsWith(menu.getString(R.string.appurl) + menu.getPackageName()));
    }

    @Test
    public void upAndBackCloseTheScreen() {
        gridlayout up = Robolectric.setupActivity(gridlayout.class);
        // The up item and a back press must each finish the menu.
        shadowOf(up).clickMenuItem(android.R.id.home);
        assertTrue(up.isFinishing());

        gridlayout back = Robolectric.setupActivity(gridlayout.class);
        back.onBackPressed();
        assertTrue(back.isFinishing());
    }
}
