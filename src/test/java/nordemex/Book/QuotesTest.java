/*
 * Tests the quotes list, which loads its rows on an AsyncTask while a progress dialog shows. The
 * AsyncTask executor is replaced so background work is queued in a list and run only when a test
 * chooses, letting it check the dialog before and after loading. The "creatorName1" extra picks
 * the content: "500" lists built-in quotes from the writer array and "501" lists notes saved in
 * preferences. The tests also check the share intent, the add-note link and that Up and Back close
 * the screen.
 */
package nordemex.Book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import nordemex.Book.Notes.Notes_edit;
import nordemex.TheBodyKeepstheScore.R;

@RunWith(RobolectricTestRunner.class)
public class QuotesTest {

    /**
     * Queued background tasks, oldest first.
     */
    private final List<Runnable> background = new ArrayList<>();
    /**
     * Not final, so a test can swap in an executor that runs each task at once; start reads the
     * field when it is called.
     */
    private Executor executor = background::add;

    private quotes start(String creator) {
        // Must come before the activity is built, since the screen hands its loading task to the
        // executor during setup.
        ShadowPausedAsyncTask.overrideExecutor(executor);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), quotes.class).putExtra("creatorName1", creator);
        return Robolectric.buildActivity(quotes.class, intent).setup().get();
    }

    /** Runs the loading while its dialog shows; then the dialog closes and the rows reach the list. */
    private RecyclerView load(quotes screen) {
        RecyclerView rows = screen.findViewById(R.id.recyclerView);
        final boolean[] told = {false};
        // Registered before the task runs so that the notifyDataSetChanged after loading reaches
        // onChanged.
        rows.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                told[0] = true;
            }
        });
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Runs the queued background part; Ui.idle then runs the completion step posted to the
        // main looper, which closes the dialog and notifies the adapter.
        background.remove(0).run();
        Ui.idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(told[0]);
        return rows;
    }

    private static String message(RecyclerView rows, int row) {
        // getChildAt sees only rows that have been laid out.
        return ((TextView) rows.getChildAt(row).findViewById(R.id.message)).getText().toString();
    }

    @Test
    public void builtInQuotesSkipEmptyOnesAndShare() {
        quotes screen = start("500");
        RecyclerView rows = load(screen);
        String[] writer = screen.getResources().getStringArray(R.array.writer);

        // The add-note link stays hidden for built-in quotes.
        assertEquals(View.GONE, screen.findViewById(R.id.adnote).getVisibility());
        assertEquals(3, rows.getChildCount());
        // The third row shows writer[3], so one earlier blank entry was skipped, and its subject
        // keeps the array position (index 3 gives "Quote 4").
        assertEquals(writer[3], message(rows, 2));
        assertEquals("Quote 4", ((TextView) rows.getChildAt(2).findViewById(R.id.subject)).getText().toString());

        rows.getChildAt(1).findViewById(R.id.share).performClick();
        Intent share = shadowOf(screen).getNextStartedActivity();
        // Sharing wraps a send intent in a chooser; its text is the quote, then the download line,
        // then the store URL ending with the package name.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        String text = share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.startsWith(writer[1]));
        assertTrue(text.contains(screen.getString(R.string.download)));
        assertTrue(text.endsWith(screen.getString(R.string.appurl) + screen.getPackageName()));
    }

    @Test
    public void savedNotesInOrderAndAddNoteLink() {
        // Notes are saved under keys 1 and 3 with no 2, so the list must skip the gap and keep
        // their order.
        Ui.prefs().edit().putString("NoteSubject:1", "First").putString("NoteMessage:1", "one")
                .putString("NoteSubject:3", "Third").putString("NoteMessage:3", "three").commit();
        // a fresh start: nothing kept from an earlier run, and the loading may begin at once
        quotes.prefs = null;
        executor = Runnable::run;
        quotes screen = start("501");
        // Runs the completion step posted to the main looper, which fills the list.
        Ui.idle();
        RecyclerView rows = screen.findViewById(R.id.recyclerView);

        assertEquals(2, rows.getChildCount());
        assertEquals("one", message(rows, 0));
        assertEquals("three", message(rows, 1));

        Ui.tap(screen, "+ Add a note");
        assertEquals(Notes_edit.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The link opens the notes editor and also finishes this screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void upAndBackCloseTheScreen() {
        quotes up = start("500");
        // The loading task is left queued here; closing does not wait for it.
        shadowOf(up).clickMenuItem(android.R.id.home);
        assertTrue(up.isFinishing());
        quotes back = start("500");
        back.onBackPressed();
        assertTrue(back.isFinishing());
    }
}
