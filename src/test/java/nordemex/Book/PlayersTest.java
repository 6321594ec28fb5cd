/*
 * Exercises the audio and video player screens, driving them by clicks and checking their labels,
 * their toasts and the audio position kept in shared preferences under "lasttimeaudio". Before
 * each test the stream address, built from the app's string resources, is registered with
 * ShadowMediaPlayer as a ten-minute track, so the audio screen can prepare and play it without a
 * network. Small helpers switch connectivity off, read a TextView and parse the stored position.
 * The tests cover resuming, pausing, the skip buttons and their bounds, saving on Back and Up,
 * offline and failed loads, and the video view keeping its position across recreation.
 */
package nordemex.Book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;

import nordemex.TheBodyKeepstheScore.R;

@RunWith(RobolectricTestRunner.class)
public class PlayersTest {

    /**
     * Track length in milliseconds: 10 × 60 × 1000 = 600000, which the screen shows as "0 hr,10
     * min, 0 sec" once playback starts.
     */
    private static final int LENGTH = 10 * 60 * 1000;

    /** The media server is not here: the host's player stands in for the stream. */
    private static DataSource audio() {
        Context app = RuntimeEnvironment.getApplication();
        String number = app.getString(R.string.appNumber);
        // The address is app_url, then appNumber, ".App/", appNumber again and ".audio.mp3"; the
        // registered length and the failure in the load test apply only to a source equal to this
        // one.
        return DataSource.toDataSource(app, Uri.parse(app.getString(R.string.app_url) + number + ".App/" + number + ".audio.mp3"));
    }

    @Before
    public void registerTheAudioStream() {
        // MediaInfo takes a duration and a preparation delay; a delay of 0 lets preparation finish
        // as soon as the main looper runs.
        ShadowMediaPlayer.addMediaInfo(audio(), new ShadowMediaPlayer.MediaInfo(LENGTH, 0));
    }

    private static void offline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the screens report being offline, so this has to run before the
        // screen is set up.
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int stored() {
        // The position is kept as a string; when the key is absent, parseInt(null) throws
        // NumberFormatException, so a passing call proves a value was written.
        return Integer.parseInt(Ui.prefs().getString("lasttimeaudio", null));
    }

    @Test
    public void audioPlaysFromTheSavedPositionAndPauseStoresIt() {
        // Saves a position of 60000 ms (one minute) for the player to resume from.
        Ui.prefs().edit().putString("lasttimeaudio", "60000").commit();
        audiobook player = Robolectric.setupActivity(audiobook.class);
        assertEquals("Connected", text(player, R.id.net));

        player.findViewById(R.id.btnPlay).performClick();
        Ui.idle();
        // Once playback starts and the looper has idled, the total-time label shows the registered
        // 600000 ms.
        assertEquals("0 hr,10 min, 0 sec", text(player, R.id.txtSongTime));
        player.findViewById(R.id.btnPause).performClick();

        // Ui.idle advanced the clock by one second, so pausing stores 60000 plus at most 1000 ms
        // of play.
        assertTrue(stored() > 60000 && stored() <= 61000);
        assertEquals("Pausing Audio", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void stepButtonsHighlightOnlyTheChosenStep() {
        audiobook player = Robolectric.setupActivity(audiobook.class);
        Ui.tap(player, "5 min");
        int green = player.getColor(R.color.green);
        // Each of the six step buttons must be green only if it is the 5-minute one.
        for (int id : new int[] {R.id.hr, R.id.min15, R.id.min5, R.id.min1, R.id.sec15, R.id.sec5}) {
            int colour = ((ColorDrawable) player.findViewById(id).getBackground()).getColor();
            assertEquals(id == R.id.min5, colour == green);
        }
        Ui.tap(player, "Clear");
        // Clear returns the chosen button to colorPrimary.
        assertEquals(player.getColor(R.color.colorPrimary), ((ColorDrawable) player.findViewById(R.id.min5).getBackground()).getColor());
    }

    @Test
    public void skipsStayWithinTheTrack() {
        Ui.prefs().edit().putString("lasttimeaudio", "60000").commit();
        audiobook player = Robolectric.setupActivity(audiobook.class);
        player.findViewById(R.id.btnPlay).performClick();
        player.findViewById(R.id.btnPause).performClick();
        // Baseline for the skip arithmetic that follows.
        int paused = stored();

        // After Clear no step is chosen, so both skip buttons only ask for one and leave the
        // position alone.
        Ui.tap(player, "Clear");
        player.findViewById(R.id.btnForward).performClick();
        assertEquals("Select forward time", ShadowToast.getTextOfLatestToast());
        player.findViewById(R.id.btnBackward).performClick();
        assertEquals("Select backward time", ShadowToast.getTextOfLatestToast());

        Ui.tap(player, "5 min");
        player.findViewById(R.id.btnForward).performClick();
        // One 5-minute step is 300000 ms; from about 60000 it lands near 360000, still inside the
        // 600000 ms track.
        assertEquals(paused + 300000, stored());
        player.findViewById(R.id.btnForward).performClick();
        // Another step would reach about 660000, past the end, so it is refused and the position
        // stays put.
        assertEquals("Cannot jump forward", ShadowToast.getTextOfLatestToast());
        assertEquals(paused + 300000, stored());
        player.findViewById(R.id.btnBackward).performClick();
        // Stepping back 300000 returns exactly to the paused position.
        assertEquals(paused, stored());
        player.findViewById(R.id.btnBackward).performClick();
        // A further step back would fall below zero, so it is refused as well.
        assertEquals("Cannot jump backward", ShadowToast.getTextOfLatestToast());
        assertEquals(paused, stored());
    }

    @Test
    public void backAndUpStoreThePositionAndStop() {
        Ui.prefs().edit().putString("lasttimeaudio", "90000").commit();
        ActivityController<audiobook> screen = Robolectric.buildActivity(audiobook.class).setup();
        audiobook back = screen.get();
        back.findViewById(R.id.btnPlay).performClick();
        Ui.idle();
        // Removing the key proves the Back press writes a fresh value instead of leaving the old
        // one.
        Ui.prefs().edit().remove("lasttimeaudio").commit();
        back.onBackPressed();
        int left = stored();
        // Roughly one second of play after resuming from 90000 ms.
        assertTrue(left > 90000 && left <= 91000);
        assertTrue(back.isFinishing());
        // once the screen is gone its clock stops
        screen.pause().stop().destroy();
        TextView clock = back.findViewById(R.id.txtStartTime);
        // A marker text that survives a second of idling shows that nothing still scheduled
        // rewrites the label.
        clock.setText("left");
        Ui.idle();
        assertEquals("left", clock.getText().toString());

        audiobook up = Robolectric.setupActivity(audiobook.class);
        Ui.prefs().edit().remove("lasttimeaudio").commit();
        shadowOf(up).clickMenuItem(android.R.id.home);
        // The fresh screen resumed from the value Back saved and never played, so Up stores that
        // same position.
        assertEquals(left, stored());
        assertTrue(up.isFinishing());
    }

    private static void assertControlsDisabled(audiobook player) {
        assertFalse(player.findViewById(R.id.btnPlay).isEnabled());
        assertFalse(player.findViewById(R.id.btnPause).isEnabled());
        assertFalse(player.findViewById(R.id.btnForward).isEnabled());
        assertFalse(player.findViewById(R.id.btnBackward).isEnabled());
    }

    @Test
    public void audioOfflineDisablesTheControls() {
        offline();
        audiobook player = Robolectric.setupActivity(audiobook.class);
        assertEquals("No Internet Connection", text(player, R.id.net));
        assertControlsDisabled(player);
    }

    @Test
    public void audioThatFailsToLoadDisablesTheControls() {
        // Registering an IOException for the same source makes loading fail; the controls must end
        // up disabled just as they do offline.
        ShadowMediaPlayer.addException(audio(), new IOException("no stream"));
        assertControlsDisabled(Robolectric.setupActivity(audiobook.class));
    }

    @Test
    public void videoPlaysAndResumesAfterRecreation() {
        ActivityController<vediobook> controller = Robolectric.buildActivity(vediobook.class).setup();
        VideoView video = controller.get().findViewById(R.id.videoview);
        ShadowVideoView shadow = shadowOf(video);
        String number = video.getContext().getString(R.string.appNumber);
        // The video address follows the audio pattern but ends in ".video.mp4".
        assertEquals(video.getContext().getString(R.string.app_url) + number + ".App/" + number + ".video.mp4",
                shadow.getVideoURIString());
        // Robolectric never prepares a VideoView by itself, so the test fires the screen's
        // prepared listener by hand with a null player, and the screen then starts playback.
        shadow.getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
        video.seekTo(42000);

        // Recreation rebuilds the activity from its saved state; once prepared, the new view must
        // be back at 42000 ms and playing.
        controller.recreate();
        VideoView recreated = controller.get().findViewById(R.id.videoview);
        shadowOf(recreated).getOnPreparedListener().onPrepared(null);
        assertEquals(42000, recreated.getCurrentPosition());
        assertEquals(ShadowVideoView.START, shadowOf(recreated).getCurrentVideoState());
    }

    @Test
    public void videoOfflineSaysSo() {
        offline();
        // The video screen's offline text differs from the audio screen's "No Internet
        // Connection".
        assertEquals("No Internet connection !", text(Robolectric.setupActivity(vediobook.class), R.id.net));
    }
}
