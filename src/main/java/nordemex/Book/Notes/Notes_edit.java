/*
 * Screen where the user writes a note with a subject and a message and saves it into the
 * "MyPrefs1" shared preferences, with native and interstitial ads around it. Notes are numbered: a
 * counter stored under "Note_number" is read, raised by one and written back together with the two
 * texts keyed by that number. The same preferences file supplies the "ADSHOWN" flag read in
 * onCreate. Unless that flag equals "INVISIBLE", a native ad is loaded into adView and an
 * interstitial is loaded for display when the user leaves through the back key or the toolbar's up
 * arrow.
 */
package nordemex.Book.Notes;

import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;

import okhttp3.MediaType;

import nordemex.Book.TemplateStyle;
import nordemex.Book.TemplateView;
import nordemex.Book.Utils;
import nordemex.TheBodyKeepstheScore.R;

public class Notes_edit extends AppCompatActivity {
    private EditText subjectEditText, messageEditText;
    public static final MediaType mediaTypeForm = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");
    Button sendButton;
    static SharedPreferences prefs;
    TemplateView adView;
    private InterstitialAd mInterstitialAd;
    /**
     * Copy of the "ADSHOWN" preference, set in onCreate; "INVISIBLE" turns off all ad loading, and
     * only "VISIBLE" lets onBackPressed show the interstitial.
     */
    String adShownFlag = "0";
    /**
     * Number given to the note saved most recently; it only holds a meaningful value after a save
     * in this activity.
     */
    int noteNumber;

    @Override
    public void onBackPressed() {
        // With the default "0", or any value other than "VISIBLE", no interstitial is shown on
        // back even if one was loaded; the activity closes in every case.
        if (adShownFlag.equals("VISIBLE")) {
            if (mInterstitialAd != null) {
                mInterstitialAd.show(Notes_edit.this);
            } else {
                Log.d("TAG", "The interstitial ad wasn't ready yet.");
            }
        }
        super.onBackPressed(); }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.applyTheme(this, getApplicationContext());

        setContentView(R.layout.notes_edit);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        sendButton = findViewById(R.id.sendButton);
        subjectEditText = findViewById(R.id.subjectEditText);
        messageEditText = findViewById(R.id.messageEditText);

        sendButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Both fields must be non-empty; a blank subject or message gives a toast and
                // nothing is stored.
                if (TextUtils.isEmpty(subjectEditText.getText().toString()) ||
                        TextUtils.isEmpty(messageEditText.getText().toString())) {
                    Toast.makeText(getBaseContext(), "All fields are mandatory.", Toast.LENGTH_LONG).show();
                } else {

                    final SharedPreferences prefs = Notes_edit.prefs = getSharedPreferences("MyPrefs1", MODE_PRIVATE);
                    // The counter is kept as a string, so it is parsed here, and a missing key
                    // counts as 0. Example: a stored "3" becomes 4, and the note is saved under
                    // "NoteSubject:4" and "NoteMessage:4".
                    noteNumber = Integer.parseInt(prefs.getString("Note_number", "0"));
                    noteNumber++;
                    SharedPreferences.Editor prefsEditor = getSharedPreferences("MyPrefs1", MODE_PRIVATE).edit();
                    prefsEditor.putString("Note_number", String.valueOf(noteNumber));
                    prefsEditor.putString("NoteSubject:" + noteNumber, String.valueOf(subjectEditText.getText()));
                    prefsEditor.putString("NoteMessage:" + noteNumber, String.valueOf(messageEditText.getText()));
                    // The counter and both texts go into one edit, so they are committed together;
                    // apply writes them to disk asynchronously.
                    prefsEditor.apply();
                    // With the button disabled, each activity instance saves at most one note, so
                    // a second tap cannot store a duplicate under the next number.
                    sendButton.setClickable(false);
                    sendButton.setText("Saved ! Go Back");
                }

            }
        });

        prefs = getSharedPreferences("MyPrefs1", MODE_PRIVATE);
        // Read before the ad setup below, which branches on it.
        adShownFlag = prefs.getString("ADSHOWN", "0");

        adView = findViewById(R.id.adView);

        if (adShownFlag.equals("INVISIBLE")) {
            adView.setVisibility(View.GONE);
            System.out.println("item has been purchased:"+adShownFlag);
        } else {
            System.out.println("item has not been purchased:"+adShownFlag);

            // The initialization result is ignored; the ad loads below are issued straight away,
            // without waiting for this callback.
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {
                }
            });
            AdLoader adLoader = new AdLoader.Builder(this,getString(R.string.nativeAd))
                    .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                        @Override
                        public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {

                            // The ad view is made visible only once a native ad has actually
                            // arrived.
                            adView.setVisibility(View.VISIBLE);
                            TemplateStyle styles = new
                                    TemplateStyle.Builder().withBackgroundColor((ColorDrawable) null).build();
                            adView.setStyles(styles);
                            adView.setNativeAd(nativeAd);
                            // Show the ad.
                        }
                    }).build();
            adLoader.loadAd(new AdRequest.Builder().build());


            AdRequest adRequest = new AdRequest.Builder().build();
            // mInterstitialAd stays null until this load succeeds, so the show calls on back or up
            // only run if the load finished first.
            InterstitialAd.load(this, getString(R.string.admob_interstitial_1), adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    // Handle the error
                    Log.i("TAG", loadAdError.getMessage());
                    mInterstitialAd = null;
                }

                @Override
                public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                    mInterstitialAd = interstitialAd;
                    Log.i("TAG", "onAdLoaded");

                }
            });

        }

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Unlike onBackPressed, this path does not check adShownFlag. When ads are turned off
            // no interstitial was loaded, so mInterstitialAd is null and only the log line runs.
            // finish is requested before show is called.
            finish(); if (mInterstitialAd != null) {
                mInterstitialAd.show(Notes_edit.this);
            } else {
                Log.d("TAG", "The interstitial ad wasn't ready yet.");
            }

        }

        return super.onOptionsItemSelected(item);
    }
}
