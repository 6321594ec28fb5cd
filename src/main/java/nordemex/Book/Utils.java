package nordemex.Book;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import nordemex.TheBodyKeepstheScore.R;

/**
 * The twelve colour themes: the stored "themenumber" in "MyPrefs1" picks one.
 */
public class Utils {
    /**
     * The array index equals the stored number, for example "3" picks Theme3.
     */
    private static final int[] THEMES = {R.style.Theme0, R.style.Theme1, R.style.Theme2, R.style.Theme3,
            R.style.Theme4, R.style.Theme5, R.style.Theme6, R.style.Theme7, R.style.Theme8, R.style.Theme9,
            R.style.Theme10, R.style.Theme11};

    /** Sets the stored theme; called before setContentView. */
    public static void applyTheme(Activity activity, Context context) {
        String themeNumber = context.getSharedPreferences("MyPrefs1", Context.MODE_PRIVATE).getString("themenumber", "0");
        // themenumber must be a digit string from 0 to 11; anything else throws here.
        activity.setTheme(THEMES[Integer.parseInt(themeNumber)]);
    }

    /** Reopens the activity, which then applies the theme just stored; the caller finishes it. */
    public static void changeToTheme(Activity activity, int theme) {
        // The new instance is of the same class and reads the stored number in applyTheme.
        activity.startActivity(new Intent(activity, activity.getClass()));
    }
}
