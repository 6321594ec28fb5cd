/*
 * Collects an email, subject and message, checks them, and posts them as URL-encoded form fields
 * to a form-response URL on an AsyncTask using OkHttp. The send button's listener requires all
 * three fields non-empty and a valid email pattern, disables the button, then passes the URL and
 * values to the task in a fixed order. onPostExecute re-enables the button, clears the message
 * only on success, and reports the outcome in a toast. The "ADSHOWN" preference decides whether a
 * native template ad and an interstitial are loaded, and the interstitial is shown on back or
 * home.
 */
package nordemex.Book;

import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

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
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import nordemex.TheBodyKeepstheScore.R;

public class feedback extends AppCompatActivity {

    static SharedPreferences prefs;
    // the google form to send the response to
    static String formUrl = "https://docs.google.com/forms/d/e/FORM_ID/formResponse";
    // Constant object used to create RequestBody
    public static final MediaType formMediaType = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");
    /**
     * Hidden when ads are removed; otherwise it becomes visible only once a native ad has loaded.
     */
    TemplateView adView;
    private InterstitialAd interstitialAd;


    // fields to store fetched values
    private EditText emailField;
    private EditText subjectField;
    private EditText messageField;
    // form submit button
    Button sendButton;

    /**
     * Ads are set up unless this reads "INVISIBLE"; the back press shows the interstitial only for
     * "VISIBLE".
     */
    String adStatus="0";

    // sends the feedback to a google form in the background
    private class SendFeedbackTask extends AsyncTask<String, Void, Boolean> {
        @Override
        protected Boolean doInBackground(String... params) {

            // set up initial result and get all of the input data
            Boolean result = true;
            String url = params[0];
            String emailFieldValue = params[1];
            String subjectFieldValue = params[2];
            String messageFieldValue = params[3];
            String postParameters = "";

            // build up the parameters and encode them
            try {
                // assemble POST request parameters and encode values to keep them URL compliant
                postParameters = "entry.153415241=" + URLEncoder.encode(emailFieldValue, "UTF-8") +
                        "&entry.469708648=" + URLEncoder.encode(subjectFieldValue, "UTF-8") +
                        "&entry.1212581323=" + URLEncoder.encode(messageFieldValue, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // On this failure postParameters stays an empty string, and the request below is
                // still sent with an empty body.
                result = false;
            }

            // fire post request to send feedback to google form
            try {
                OkHttpClient httpClient = new OkHttpClient();
                RequestBody body = RequestBody.create(formMediaType, postParameters);
                Request submitRequest = new Request.Builder().url(url).post(body).build();
                // execute blocks until the response arrives, which is acceptable on the background
                // thread; close releases the response.
                httpClient.newCall(submitRequest).execute().close();
            } catch (IOException e) {
                result = false;
            }
            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {

            // re-enable send button
            feedback.this.sendButton.setClickable(true);
            // The message is kept after a failure so the user can retry without retyping it.
            if (result) feedback.this.messageField.setText(null);

            // notify of successful or failed send
            String text = result ? "Message successfully sent!" : "There was some error in sending message. Please try again after some time.";
            Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public void onBackPressed() {

        if (adStatus.equals("VISIBLE")) {
            if (interstitialAd != null) {
                interstitialAd.show(feedback.this);
            } else {
                Log.d("TAG", "The interstitial ad wasn't ready yet.");
            }
        }

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Utils.applyTheme(this,getApplicationContext());
        setContentView(R.layout.feedback);

        //toolbar setup starts here.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }



        this.sendButton = findViewById(R.id.sendButton);
        this.emailField = findViewById(R.id.emailEditText);
        this.subjectField = findViewById(R.id.subjectEditText);
        this.messageField = findViewById(R.id.messageEditText);

        this.sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All three fields must be non-empty before the email pattern is checked;
                // otherwise the listener falls through to the mandatory-fields toast.
                if(!TextUtils.isEmpty(emailField.getText().toString())
                        && !TextUtils.isEmpty(subjectField.getText().toString())
                        && !TextUtils.isEmpty(messageField.getText().toString())) {

                    // validate email input
                    if(!Patterns.EMAIL_ADDRESS.matcher(emailField.getText().toString()).matches()) {
                        Toast.makeText(getBaseContext(), "Please enter a valid email.", Toast.LENGTH_LONG).show();
                        return;
                    }

                    // disable send button to prevent multiple requests and fire off the async task
                    sendButton.setClickable(false);
                    new SendFeedbackTask().execute(
                            formUrl,
                            // values of the various input fields, sent as POST parameters to google form
                            emailField.getText().toString(),
                            subjectField.getText().toString(),
                            getPackageName() + messageField.getText().toString());
                }

                // fields not filled out
                else {
                    Toast.makeText(getBaseContext(), "All fields are mandatory.", Toast.LENGTH_LONG).show();
                }
            }
        });

        //check whether item has been purchased or not
        prefs = getSharedPreferences("MyPrefs1", MODE_PRIVATE);
        adStatus = prefs.getString("ADSHOWN", "0");

        // Find the native ad view.
        adView = findViewById(R.id.adView);
        // With ads removed, neither ad is requested and interstitialAd stays null.
        if (adStatus.equals("INVISIBLE")) {
            adView.setVisibility(View.GONE);
            System.out.println("item has been purchased:"+adStatus);

        } else {
            System.out.println("item has not been purchased:"+adStatus);

            // Loading ad on native-style-ad.
            MobileAds.initialize(this,new OnInitializationCompleteListener() {
                // The completion callback is empty; both ad requests below are issued without
                // waiting for it.
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });

            AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.nativeAd));

            AdLoader adLoader = builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                        @Override
                        public void onNativeAdLoaded(NativeAd nativeAd) {
                            // The template gets a null background colour and is filled with the
                            // loaded ad only inside this callback.
                            adView.setVisibility(View.VISIBLE);
                            // Show the ad.

                            TemplateStyle styles = new TemplateStyle.Builder()
                                    .withBackgroundColor((ColorDrawable) null).build();

                                    adView.setStyles(styles);
                                    adView.setNativeAd(nativeAd);


                        }
                    })
                    .build();

            adLoader.loadAd(new AdRequest.Builder().build());

            // Inter Ad starts here.
            AdRequest adRequest = new AdRequest.Builder().build();

            // Loaded once per activity creation and kept in interstitialAd for back and home
            // presses.
            InterstitialAd.load(this, getString(R.string.admob_interstitial_1), adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {

                            // Handle the error
                            Log.i("TAG", loadAdError.getMessage());
                            interstitialAd = null;

                        }

                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAd) {
                            // The interstitialAd reference will be null until
                            // an ad is loaded.
                            feedback.this.interstitialAd = interstitialAd;
                            Log.i("TAG", "onAdLoaded");

                        }
                    });
        }
    }


    // Inter Menu Button Starts Here.
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home){
            // The activity is finished before the interstitial is shown; interstitialAd is
            // non-null only if the ad branch of onCreate loaded one.
            finish();

            if (interstitialAd != null) {
                interstitialAd.show(this);
            } else {
                Log.d("TAG", "The interstitial ad wasn't ready yet.");
            }
        }

        return super.onOptionsItemSelected(item);
    }

}
