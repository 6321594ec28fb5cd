/*
 * Robolectric tests for the feedback form. The form's AsyncTask work is captured rather than run,
 * so a test can check that the send button is disabled while a request waits. The test then runs
 * that request by hand against a MockWebServer and checks the toast and fields that the result
 * leaves. feedback.formUrl is a static pointed at the mock server before each send.
 */
package nordemex.Book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import nordemex.TheBodyKeepstheScore.R;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    /**
     * Runnables handed to the AsyncTask executor; they run only when send takes and runs them.
     */
    private final List<Runnable> background = new ArrayList<>();

    private feedback fill(String email, String subject, String message) {
        // Sends paused AsyncTask execution into the list, so no request goes out until the test
        // runs it.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        feedback form = Robolectric.setupActivity(feedback.class);
        ((EditText) form.findViewById(R.id.emailEditText)).setText(email);
        ((EditText) form.findViewById(R.id.subjectEditText)).setText(subject);
        ((EditText) form.findViewById(R.id.messageEditText)).setText(message);
        Ui.tap(form, "Send");
        return form;
    }

    /** The request goes out in the background; its answer comes back to the screen. */
    private void send(feedback form) {
        // While the request is queued the button is not clickable; once the task has run and its
        // result is handled it is clickable again.
        assertFalse(form.findViewById(R.id.sendButton).isClickable());
        // Runs the oldest captured task on the test thread.
        background.remove(0).run();
        Ui.idle();
        assertTrue(form.findViewById(R.id.sendButton).isClickable());
    }

    private static String message(feedback form) {
        return ((EditText) form.findViewById(R.id.messageEditText)).getText().toString();
    }

    @Test
    public void sendPostsTheFormFields() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse());
        server.start();
        // formUrl is static, so the activity built next posts to the mock server.
        feedback.formUrl = server.url("/formResponse").toString();

        feedback form = fill("reader@example.com", "Hello", "Nice book & app");
        send(form);

        assertEquals("Message successfully sent!", ShadowToast.getTextOfLatestToast());
        assertEquals("", message(form));
        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        // The body is form-encoded: @ becomes %40, spaces become +, & becomes %26, and the message
        // field carries the package name ahead of the typed text.
        assertEquals("entry.153415241=reader%40example.com&entry.469708648=Hello&entry.1212581323="
                + form.getPackageName() + "Nice+book+%26+app", request.getBody().readUtf8());
        server.shutdown();
    }

    @Test
    public void unreachableFormGivesTheErrorToast() throws Exception {
        MockWebServer server = new MockWebServer();
        server.start();
        feedback.formUrl = server.url("/formResponse").toString();
        // Shutting the server down after taking its URL leaves an address nothing listens on, so
        // the post fails.
        server.shutdown();

        feedback form = fill("reader@example.com", "Hello", "Message");
        send(form);

        assertEquals("There was some error in sending message. Please try again after some time.",
                ShadowToast.getTextOfLatestToast());
        // On failure the typed message stays, whereas a successful send clears it.
        assertEquals("Message", message(form));
    }

    @Test
    public void fieldsAreCheckedBeforeSending() {
        fill("reader@example.com", "", "Message");
        assertEquals("All fields are mandatory.", ShadowToast.getTextOfLatestToast());
        fill("not an address", "Hello", "Message");
        assertEquals("Please enter a valid email.", ShadowToast.getTextOfLatestToast());
        // Neither rejected form queued any background work.
        assertTrue(background.isEmpty());
    }
}
