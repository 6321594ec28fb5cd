package nordemex.Book;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** What a user does on a screen: tap the view that shows a text, read the stored settings. */
final class Ui {

    /**
     * This is a depth-first search: it returns the first view that matches, or null.
     */
    static View find(View view, String text) {
        // contentEquals is used because getText may return a styled CharSequence rather than a
        // String.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void tap(Activity activity, String text) {
        // A label that no view shows fails here with a NullPointerException.
        find(activity.getWindow().getDecorView(), text).performClick();
        idle();
    }

    /** Runs what the main thread has due within the next second (animations, delayed posts). */
    static void idle() {
        // The audio tests depend on this one-second bound for their 60000–61000 range.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static SharedPreferences prefs() {
        // This must be the same preferences file that the app reads and writes.
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs1", Context.MODE_PRIVATE);
    }
}
