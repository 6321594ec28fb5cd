/*
 * Builds and shows a dialog with no title from abc_dialog_screen over the given activity. Its two
 * buttons are the only way to close it. Exit just dismisses. Rate dismisses, opens the store page
 * built from the appurl string plus the package name, then calls disableRatePrompt on an
 * Album_main.
 */
package nordemex.Book;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;

import nordemex.TheBodyKeepstheScore.R;

/**
 * Album_main's rate dialog, as BookMenuRateDialog is gridlayout's: 'later' closes it, 'rate'
 * opens the store page and turns the prompt off.
 */
public class RateDialog {

    public void showRateDialog(final Activity activity, String title, String message) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so back or an outside touch leaves it open; one of the two buttons must
        // be tapped.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.abc_dialog_screen);
        dialog.findViewById(R.id.btn_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.btn_rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The link is the appurl string with the app's package name appended, opened
                // through a plain ACTION_VIEW intent.
                String url = activity.getString(R.string.appurl) + activity.getPackageName();
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                new Album_main().disableRatePrompt();
            }
        });
        dialog.show();
    }
}
