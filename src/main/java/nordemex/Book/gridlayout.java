/*
 * Home grid screen whose buttons open other screens, outside pages and a share sheet, with a rate
 * dialog on every fifth tap of the first button. A tap counter and a disable flag live in the
 * "MyPrefs1" preferences, loaded into static fields in onCreate and updated by ClickAct1 and
 * disableRatePrompt. Unless the stored "ADSHOWN" value is "INVISIBLE", onCreate loads a native ad
 * into adView and an interstitial that the back and home actions show once it has loaded.
 */
package nordemex.Book;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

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

import nordemex.TheBodyKeepstheScore.R;

public class gridlayout extends AppCompatActivity {


    /**
     * Static and assigned in onCreate; ClickAct1 and disableRatePrompt both depend on it, so they
     * can only run after onCreate.
     */
    static SharedPreferences prefs;
    /**
     * Taps on the first button since the rate dialog last appeared; reloaded from the "count" key
     * in onCreate and set back to 0 when the dialog shows.
     */
    public static int rateCount=0;
    public static int disableCount=0;
    static String appUrl;

    /**
     * Compared with "INVISIBLE" in onCreate and with "VISIBLE" in onBackPressed, so the default
     * "0" still loads both ads, but back never shows the interstitial.
     */
    String adShown="0";
    TemplateView adView;
    private boolean adsLoaded=false;
    /**
     * Set by the load callback on success and cleared on failure; it stays null when ads are
     * hidden, and both show sites check for null.
     */
    private InterstitialAd interstitialAd;


    private void shareApp()
    {
        // The share text joins the app name, the author, the book title, the download line and the
        // store URL prefix plus this package name, each taken from string resources.
        String  appname="*" + getResources().getString(R.string.app_name)+"* " + "\n by " +"\n*"+ getResources().getString(R.string.name_titile)+"*\n\n" ;
        String bookname= getResources().getString(R.string.book_titile)+"\n\n";
        String download=getResources().getString(R.string.download)+"\n";
        String appurl= getResources().getString(R.string.appurl) + getPackageName();
        String shareBody =appname+bookname+download+appurl;
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "AndroidSolved");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

public void ClickAct1(View view) {

    // The counter is saved right after each tap so it survives restarts; after four taps "count"
    // holds "4", and the fifth tap makes rateCount 5.
    rateCount= rateCount+1;
    System.out.println("rate_count =  " + rateCount);
    int clicksPerPrompt=5;
    SharedPreferences prefs2 = getSharedPreferences("MyPrefs1", MODE_PRIVATE);
    SharedPreferences.Editor editor = prefs2.edit();
    editor.putString("count", String.valueOf(rateCount));
    editor.apply();


    // The key "count_disable" is read from the static prefs set in onCreate; disableRatePrompt
    // writes "2" there, so any value of 1 or more turns the rate dialog off for good.
    disableCount = Integer.parseInt(prefs.getString("count_disable", "0"));
    System.out.println("count_disable tiday=" + disableCount);
    // Equality, not at least, so the dialog fires only at exactly 5; while the prompt is disabled
    // nothing resets the count, so it goes on to 6, 7 and so on and opens Album_main each time.
    boolean promptDue = rateCount == clicksPerPrompt;
    boolean promptDisabled = disableCount >= 1;
    // On the fifth click the rate dialog is shown instead, unless it was disabled
  if(promptDue && !promptDisabled)
      {
         new BookMenuRateDialog().showRateDialog(gridlayout.this, "", "");
         // Reset and saved so the next prompt comes five taps later; on this path Album_main is
         // not opened.
         rateCount=0;
            editor.putString("count", String.valueOf(rateCount));
            editor.apply();
      }
    else
    {
     startActivity(new Intent(gridlayout.this, Album_main.class));
  }
}


    public void ClickAct8(View view) {
        try{
            // If no app can handle the URL, startActivity throws and the catch opens the second
            // page URL; that second call has no guard of its own.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/groups/example-group/?ref=share "));
            startActivity(intent);
        }catch(Exception ex)
        {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/ExamplePage")));

        }
    }


    public void ClickAct5(View view) {
        Intent intent  = new Intent(gridlayout.this, quotes.class);
        // "501" makes quotes list the notes saved in preferences rather than the built-in quote
        // array.
        intent.putExtra("creatorName1", "501");
        startActivity(intent);
    }

    public void ClickAct3(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"));
        startActivity(intent);
    }
    public void ClickAct4(View view) {
        // The book link is read from a string resource and opened with ACTION_VIEW.
        String bookurl = getResources().getString(R.string.amazonbookurl);
        Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(bookurl));
        startActivity(intent);
    }
    public void ClickAct6(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("https://www.youtube.com/channel/example-channel"));
        startActivity(intent);
    }
    public void ClickAct9(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("https://www.quotesapp.example/"));
        startActivity(intent);
    }
    public void ClickAct10(View view) {
        Intent intent = new Intent(gridlayout.this, bookmark_main.class);
        startActivity(intent);

    }
    public void ClickActBookAudio(View view) {

        Intent intent = new Intent(gridlayout.this, audiobook.class);
        startActivity(intent);
    }
    public void ClickActBookvedio(View view) {

        Intent intent = new Intent(gridlayout.this, vediobook.class);
        startActivity(intent);
    }
    public void share(View view) {
        shareApp();
    }

    /* Marks the rate dialog as disabled */
    public  void disableRatePrompt() {
        // Uses the static prefs, so onCreate must have run; apply changes the in-memory value at
        // once and writes to disk in the background.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("count_disable","2");
        editor.apply();
    }
    @Override
    public void onBackPressed() {
        if (adShown.equals("VISIBLE")) {
            if (interstitialAd != null) {
                interstitialAd.show(this);
            } else {
                Log.d("TAG", "The interstitial ad wasn't ready yet.");
            }

        }

        // super.onBackPressed runs whether or not the ad was shown, so leaving is never held up by
        // it.
        super.onBackPressed();

    }




    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Utils.applyTheme(this,getApplicationContext());

        setContentView(R.layout.gridlayout);


        Toolbar toolbar =findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if(getSupportActionBar()!=null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // Store URL prefix from resources with this package name appended.
        appUrl = getResources().getString(R.string.appurl) + getPackageName();

        // prefs must be set before any click handler runs, since ClickAct1 and disableRatePrompt
        // use the static field; parseInt will throw if "count" holds a non-number.
        prefs = getSharedPreferences("MyPrefs1", MODE_PRIVATE);
        // Integer.parseInt throws if "count" holds something other than a number.
        rateCount = Integer.parseInt(prefs.getString("count", "0"));
        adShown = prefs.getString("ADSHOWN", "0");

        adView = findViewById(R.id.adView);

        // "INVISIBLE" skips all ad setup, so interstitialAd stays null and adView stays hidden.
        if (adShown.equals("INVISIBLE")) {

            adView.setVisibility(View.GONE);

            System.out.println("item has been purchased:"+adShown);

        }

        else {


            System.out.println("item has not been purchased:"+adShown);

            // The completion callback is empty, and the loads below do not wait for it.
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });

            AdLoader adLoader = new AdLoader.Builder(gridlayout.this, getString(R.string.nativeAd))
                    .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                        @Override
                        public void onNativeAdLoaded(NativeAd nativeAd) {
                            // adView is made visible only when a native ad arrives, and it is
                            // styled with a null background color before the ad is set.
                            adView.setVisibility(View.VISIBLE);

                            TemplateStyle styles = new TemplateStyle.Builder()
                                    .withBackgroundColor((ColorDrawable) null)
                                    .build();

                            adView.setStyles(styles);
                            adView.setNativeAd(nativeAd);

                        }
                    })

                    .build();
            adLoader.loadAd(new AdRequest.Builder().build());

            AdRequest adRequest = new AdRequest.Builder().build();
            // The result comes back asynchronously; until onAdLoaded runs, both show sites find
            // null and only log.
            InterstitialAd.load(gridlayout.this,getString(R.string.admob_interstitial_1), adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    Log.i("TAG", adError.getMessage());
                    interstitialAd = null;

                }

                @Override
                public void onAdLoaded(InterstitialAd ad) {
                    interstitialAd = ad;
                    Log.i("TAG", "onAdLoaded");
                }
            });
        }


    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:

                // finish() comes first, then the interstitial is shown over the closing screen if
                // it has loaded; unlike onBackPressed, this does not check adShown.
                finish();
                if (interstitialAd != null) {
                    interstitialAd.show(this);
                } else {
                    Log.d("TAG", "The interstitial ad wasn't ready yet.");
                }


                break;
            default:
                break;
        }
        // The superclass result is returned for every item, home included.
        return super.onOptionsItemSelected(item);
    }


}
