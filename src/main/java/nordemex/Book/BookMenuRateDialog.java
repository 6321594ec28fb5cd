/*
 * Builds and shows a two-button rating dialog on the given activity, whose buttons act on static
 * state of gridlayout.
 */
package nordemex.Book;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import nordemex.TheBodyKeepstheScore.R;

public class BookMenuRateDialog extends AppCompatActivity {


    String url;
    int clickCount = 0;


    public void showRateDialog(Activity activity, String title, String message) {


            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Not cancelable, so only the two buttons close it.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.abc_dialog_screen);
            Button laterButton = dialog.findViewById(R.id.btn_exit);
            Button rateButton = dialog.findViewById(R.id.btn_rate);

            laterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Choosing later resets gridlayout's static tap counter to 0.
                    gridlayout.rateCount =0;


                }
            });
            rateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The store link is gridlayout's static appUrl, read at the moment the button
                    // is tapped.
                    url = gridlayout.appUrl;
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    v.getContext().startActivity(intent);
                    // After the store page is opened, the prompt is turned off by calling
                    // disableRatePrompt on a newly created gridlayout object.
                    new gridlayout().disableRatePrompt();

                }
            });

            dialog.show();



        }






}
