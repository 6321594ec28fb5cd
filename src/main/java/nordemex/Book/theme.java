/*
 * Theme picker screen: each theme_N handler saves N under "themenumber" in "MyPrefs1", passes N to
 * Utils.changeToTheme and closes the screen. Both back and the toolbar menu start MainActivity
 * before this screen goes away. A native ad is loaded into adView unless the stored "ADSHOWN"
 * value is "INVISIBLE"; this screen loads no interstitial.
 */
package nordemex.Book;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.nativead.NativeAd;

import nordemex.TheBodyKeepstheScore.R;

public class theme extends AppCompatActivity {

    Toolbar toolbar;
    /**
     * Static and assigned in onCreate; the theme handlers open "MyPrefs1" through a local variable
     * instead, and getSharedPreferences returns the same store for the same name.
     */
    static SharedPreferences prefs;

    TemplateView adView;
    String adShown="0";

    @Override
    public void onBackPressed() {

        System.out.println("my  add   onBackPressed () ");
        // A new MainActivity is started before super.onBackPressed finishes this screen, so back
        // lands on a freshly started main screen.
        startActivity(new Intent(theme.this, MainActivity.class));

        super.onBackPressed();

    }



    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Utils.applyTheme(this,getApplicationContext());

        setContentView(R.layout.theme);

        toolbar =findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if(getSupportActionBar()!=null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        prefs = getSharedPreferences("MyPrefs1", MODE_PRIVATE);
        // Only "INVISIBLE" skips the ad; any other stored value, including the default "0", loads
        // it.
        adShown = prefs.getString("ADSHOWN", "0");

        adView = findViewById(R.id.adView);

        if (adShown.equals("INVISIBLE")) {

            adView.setVisibility(View.GONE);

            System.out.println("item has been purchased:"+adShown);

        }

        else {


            System.out.println("item has not been purchased:"+adShown);

            // The completion callback is empty; the native ad request below is sent without
            // waiting for it.
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });

            AdLoader adLoader = new AdLoader.Builder(theme.this, getString(R.string.nativeAd))
                    .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                        @Override
                        public void onNativeAdLoaded(NativeAd nativeAd) {
                            // adView becomes visible only once an ad has arrived, styled with a
                            // null background color.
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
        }

}



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:

                // Home finishes this screen; other items leave it open.
                finish();

                break;
            default:
                break;
        }
        // This sits outside the switch, so MainActivity is started for every menu item, not only
        // home.
        startActivity(new Intent(theme.this, MainActivity.class));

        return super.onOptionsItemSelected(item);
    }

    public void theme_0(View view) {
        SharedPreferences prefs = getSharedPreferences("MyPrefs1", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Saved as a string, so readers must parse it; theme_0 to theme_11 each write their own
        // number to this one key.
        editor.putString("themenumber", "0");
        editor.apply();
        // Only theme_0 and theme_1 recolor the toolbar at once; the other handlers go straight to
        // changeToTheme.
        toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        // apply updates the in-memory preferences before returning, so code in this process that
        // reads "themenumber" afterwards already sees the new value.
        Utils.changeToTheme(this,0);
        // The picker closes right after the switch in every handler.
        finish();
    }
    public void theme_1(View view) {
        SharedPreferences prefs = getSharedPreferences("MyPrefs1", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("themenumber", "1");
        editor.apply();
        // Theme 1 colors the toolbar with the blue color resource instead of colorPrimary.
        toolbar.setBackgroundColor(getResources().getColor(R.color.blue));
        Utils.changeToTheme(this,1);
        finish();
    }
    public void theme_2(View view) {
        SharedPreferences prefs = getSharedPreferences("MyPrefs1", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("themenumber", "2");
        editor.apply();
        // From theme 2 onward, nothing on this screen changes before it closes.
        Utils.changeToTheme(this,2);
        finish();
    }
    public void theme_3(View view) {
        SharedPreferences prefs = getSharedPreferences("MyPrefs1", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("themenumber", "3");
        editor.apply();
        Utils.changeToTheme(this,3);
        finish();
    }
    public void theme_4(View view) {
        SharedPreferences prefs = getSharedPreferences("MyPrefs1", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("themenumber", "4");
        editor.apply();
        // The key stays the same; only the stored number and the number passed to changeToTheme
        // differ between handlers.
        Utils.changeToTheme(this,4);
        finish();
    }
    public void theme_5(View view) {
        SharedPreferences prefs = getSharedPreferences("MyPrefs1", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("themenumber", "5");
        editor.apply();
        Utils.changeToTheme(this,5);
        finish();
    }
    public void theme_6(View view) {
        SharedPreferences prefs = getSharedPreferences("MyPrefs1", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("themenumber", "6");
        editor.apply();
        Utils.changeToTheme(this,6);
        finish();
    }
    public void theme_7(View view) {
        SharedPreferences prefs = getSharedPreferences("MyPrefs1", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("themenumber", "7");
        editor.apply();
        Utils.changeToTheme(this,7);
        finish();
    }
    public void theme_8(View view) {
        SharedPreferences prefs = getSharedPreferences("MyPrefs1", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("themenumber", "8");
        editor.apply();
        Utils.changeToTheme(this,8);
        finish();
    }
    public void theme_9(View view) {
        SharedPreferences prefs = getSharedPreferences("MyPrefs1", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("themenumber", "9");
        editor.apply();
        Utils.changeToTheme(this,9);
        finish();
    }
    public void theme_10(View view) {
        SharedPreferences prefs = getSharedPreferences("MyPrefs1", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Two-digit themes are stored as "10" and "11", so a reader must parse the value or
        // compare whole strings.
        editor.putString("themenumber", "10");
        editor.apply();
        Utils.changeToTheme(this,10);
        finish();
    }
    public void theme_11(View view) {
        SharedPreferences prefs = getSharedPreferences("MyPrefs1", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("themenumber", "11");
        editor.apply();
        // 11 is the highest number any handler here saves, so the stored value ranges from 0 to
        // 11.
        Utils.changeToTheme(this,11);
        finish();
    }

}
