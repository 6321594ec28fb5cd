/*
 * Tests the chapter reader digital_1, opened with a "creatorName1" number and an "ADSHOWN"
 * preference where "VISIBLE" marks an unpaid reader and "INVISIBLE" a paid one. The page the
 * WebView last loaded is read back as its path after serverurl, so each test can check which file
 * a number maps to. The tests cover the page rules, resuming from "creator1" and "scrolly", the
 * controls panel with zoom, colour scripts and backgrounds, the notes link, ads shown only while
 * unpaid, and a bookmark's round trip through bookmark_main back into the reader.
 */
package nordemex.Book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import nordemex.Book.Notes.Notes_edit;
import nordemex.TheBodyKeepstheScore.R;

@RunWith(RobolectricTestRunner.class)
public class ReaderTest {

    private static digital_1 open(String adShown, String creator) {
        // ADSHOWN is committed before the screen is built, since the screen reads it when it
        // opens.
        Ui.prefs().edit().putString("ADSHOWN", adShown).commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), digital_1.class).putExtra("creatorName1", creator);
        return Robolectric.buildActivity(digital_1.class, intent).setup().get();
    }

    private static String page(digital_1 reader) {
        String url = shadowOf((WebView) reader.findViewById(R.id.webView1)).getLastLoadedUrl();
        // Drops the serverurl prefix, leaving only the file name, such as "c1.html".
        return url.substring(reader.getString(R.string.serverurl).length());
    }

    @Test
    public void chapterOpensItsPageWithItsTitle() {
        digital_1 reader = open("VISIBLE", "1");
        assertEquals("c1.html", page(reader));
        assertEquals(reader.getResources().getStringArray(R.array.tab_chapter_name)[0],
                reader.getSupportActionBar().getTitle().toString());
        // Opening a chapter records its number under "creator1", the key the resume path reads.
        assertEquals("1", Ui.prefs().getString("creator1", null));
    }

    @Test
    public void pageRules() {
        // chapters after intro (2) are numbered from 1 again; past freechap (3) only once bought
        assertEquals("chapter1.html", page(open("VISIBLE", "3")));
        // An unpaid reader asking for chapter 4 gets summary1000.html instead of chapter2.
        assertEquals("summary1000.html", page(open("VISIBLE", "4")));
        assertEquals("chapter2.html", page(open("INVISIBLE", "4")));
        // Chapters up to the intro keep the "c" prefix, even for a paid reader.
        assertEquals("c2.html", page(open("INVISIBLE", "2")));
        digital_1 summary = open("VISIBLE", "100");
        assertEquals("summary.html", page(summary));
        // Number 100 opens the summary page, titled with the summary string.
        assertEquals(summary.getString(R.string.summary), summary.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void resumeOpensTheLastChapterAtItsScroll() {
        // Saves chapter 3 as the last one read, scrolled to 250; opening with "300" then asks to
        // resume.
        Ui.prefs().edit().putString("creator1", "3").putString("scrolly", "250").commit();
        digital_1 reader = open("VISIBLE", "300");
        // Chapter 3 maps to chapter1.html, because numbering restarts after the two intro pages (3
        // − 2 = 1).
        assertEquals("chapter1.html", page(reader));
        // the page scrolls there once it reports full progress, which the host's WebView never does
        assertEquals(250, reader.scrollPosition);
        // a touch while the page loads keeps the spot to restore
        reader.onUserInteraction();
        assertEquals(250, reader.scrollPosition);
        assertEquals("250", Ui.prefs().getString("scrolly", null));
    }

    @Test
    public void controlsZoomColourAndShowOrHide() {
        digital_1 reader = open("VISIBLE", "1");
        WebView web = reader.findViewById(R.id.webView1);
        View controls = reader.findViewById(R.id.rlayout);
        // The panel starts hidden, and the right arrow shows it.
        assertEquals(View.GONE, controls.getVisibility());
        reader.findViewById(R.id.arrow_right).performClick();
        assertEquals(View.VISIBLE, controls.getVisibility());

        int zoom = web.getSettings().getTextZoom();
        reader.findViewById(R.id.plus).performClick();
        // Zoom moves in steps of 10: one plus gives zoom + 10, then two minuses give zoom − 10.
        assertEquals(zoom + 10, web.getSettings().getTextZoom());
        reader.findViewById(R.id.minus).performClick();
        reader.findViewById(R.id.minus).performClick();
        assertEquals(zoom - 10, web.getSettings().getTextZoom());

        Ui.tap(reader, "Gray");
        // Each colour button runs a javascript: URL that names its element id, such as 'grayid'.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:"));
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("'grayid'"));
        Ui.tap(reader, "Black");
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("'blackid'"));

        reader.findViewById(R.id.arrow_left).performClick();
        assertEquals(View.GONE, controls.getVisibility());
        // The left arrow hides the panel and brings the right arrow back.
        assertEquals(View.VISIBLE, reader.findViewById(R.id.arrow_right).getVisibility());
    }

    @Test
    public void backgroundButtonsSetThePageBackground() {
        digital_1 reader = open("VISIBLE", "1");
        WebView web = reader.findViewById(R.id.webView1);
        // The handlers are called directly with a null view, which works only because they don't
        // read their argument.
        reader.Click_0a(null);
        assertEquals(reader.getColor(R.color.white), ((ColorDrawable) web.getBackground()).getColor());
        reader.Click_7(null);
        // getCreatedFromResId shows which drawable resource became the page background.
        assertEquals(R.drawable.back7, shadowOf(web.getBackground()).getCreatedFromResId());
    }

    @Test
    public void noteButtonOpensNotesEditor() {
        digital_1 reader = open("VISIBLE", "1");
        // Opens the panel first, as a user would, before tapping Note.
        reader.findViewById(R.id.arrow_right).performClick();
        Ui.tap(reader, "Note");
        assertEquals(Notes_edit.class.getName(), shadowOf(reader).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void adsOnlyWhileUnpaid() {
        digital_1 reader = open("VISIBLE", "1");
        FrameLayout unpaid = reader.findViewById(R.id.adView);
        assertEquals(View.VISIBLE, unpaid.getVisibility());
        // While unpaid, the frame holds an AdView as its first child.
        assertTrue(unpaid.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        Ui.idle();
        // After pending main-thread work runs, the page layout still has a positive height with
        // the banner in place.
        assertTrue(reader.findViewById(R.id.layout_background).getHeight() > 0);
        FrameLayout paid = open("INVISIBLE", "1").findViewById(R.id.adView);
        assertEquals(View.GONE, paid.getVisibility());
        // A paid reader gets a hidden, empty frame with no ad view added.
        assertEquals(0, paid.getChildCount());
    }

    @Test
    public void bookmarkIsSavedListedAndReopened() {
        digital_1 reader = open("VISIBLE", "3");
        WebView web = reader.findViewById(R.id.webView1);
        web.scrollTo(0, 120);
        // The touch records the 120 scroll, so the bookmark saves chapter 3 at that point.
        reader.onUserInteraction();
        reader.findViewById(R.id.arrow_right).performClick();
        reader.findViewById(R.id.bookmark).performClick();
        assertEquals("Book Mark: 1 saved.", ShadowToast.getTextOfLatestToast());
        // A second bookmark, taken from chapter 1, makes two rows.
        open("VISIBLE", "1").findViewById(R.id.bookmark).performClick();

        bookmark_main bookmarks = Robolectric.setupActivity(bookmark_main.class);
        androidx.recyclerview.widget.RecyclerView rows = bookmarks.findViewById(R.id.recyclerView);
        rows.measure(0, 0);
        // A RecyclerView creates rows only after measure and layout; 2000 pixels of height leaves
        // room for both.
        rows.layout(0, 0, 480, 2000);
        assertEquals(2, rows.getChildCount());
        // The label has two spaces between the bookmark and chapter parts.
        assertTrue(Ui.find(rows.getChildAt(0), "Book Mark: 1  Chapter 3") != null);
        rows.getChildAt(0).findViewById(R.id.name1).performClick();
        Intent intent = shadowOf(bookmarks).getNextStartedActivity();
        // Tapping the row reopens the reader with "400", which then loads chapter 3 as
        // chapter1.html and restores the 120 scroll.
        assertEquals("400", intent.getStringExtra("creatorName1"));

        digital_1 reopened = Robolectric.buildActivity(digital_1.class, intent).setup().get();
        assertEquals("chapter1.html", page(reopened));
        assertEquals(120, reopened.scrollPosition);
    }
}
