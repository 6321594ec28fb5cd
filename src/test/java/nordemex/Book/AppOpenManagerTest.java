package nordemex.Book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** In a class of its own: the process lifecycle counts every activity that the JVM started. */
@RunWith(RobolectricTestRunner.class)
public class AppOpenManagerTest {

    @Test
    public void returnToForegroundShowsAppOpenAdOnCurrentActivity() {
        // Robolectric installs none of the manifest's providers: this one starts the process lifecycle
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        // setup runs create, start and resume, so the process counts as started.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        Ui.idle();
        // Going to the background must not show an ad.
        home.pause().stop();
        Ui.idle();
        assertTrue(ShadowLog.getLogsForTag("AppOpenAd").isEmpty());

        // Coming back to the foreground must log exactly one show, on the resumed activity.
        home.start().resume();
        Ui.idle();

        List<ShadowLog.LogItem> shown = ShadowLog.getLogsForTag("AppOpenAd");
        assertEquals(1, shown.size());
        assertTrue(shown.get(0).msg, shown.get(0).msg.startsWith("shown on nordemex.Book.MainActivity"));
    }
}
