/*
 * Shows one chapter of the book in a WebView loaded from a server URL, choosing the page from an
 * integer code in the launch intent and restoring a saved scroll offset once loading finishes.
 * onCreate resolves the code: values below 300 open a chapter fresh and record it as the resume
 * point, 300 resumes the chapter and offset stored in "MyPrefs1", and 400 opens a numbered
 * bookmark. The stored "ADSHOWN" value decides whether chapters past the free range are swapped
 * for a summary page and whether banner and interstitial ads are loaded. onUserInteraction keeps
 * scrollPosition current and persists it for resuming, bookmark() appends numbered entries to the
 * same preferences file, and the side-column buttons change background, text zoom or page colours.
 */
package nordemex.Book;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.Objects;

import nordemex.Book.Notes.Notes_edit;
import nordemex.TheBodyKeepstheScore.R;

public class digital_1 extends AppCompatActivity {

    /**
     * Reassigned to "MyPrefs1" before each use; every read and write in this class goes through
     * that one preferences file.
     */
    static SharedPreferences prefs;
    WebView webView;
    RelativeLayout layoutBackground;
    ImageView arrowRight, arrowLeft, plusButton, minusButton, bookmarkButton;
    RelativeLayout controlLayout;
    View horizontalBackground;
    int fontSize=20;
    /**
     * After onCreate resolves the intent code, chapterNumber is a 1-based index into chapterNames,
     * or 100 for the summary page; scrollPosition is a vertical offset in pixels.
     */
    int themeNumber,bookmarkCount,bookmarkChapter,chapterNumber, scrollPosition=0;
    /**
     * Compared against "VISIBLE" and "INVISIBLE"; ads are set up for any value other than
     * "INVISIBLE".
     */
    String adStatus="0";
    Button blackButton,whiteButton,grayButton,adnoteButton;
    /**
     * Set to 400 when a bookmark is opened, which stops onUserInteraction from overwriting the
     * "scrolly" resume point.
     */
    int bookmarkMode=0;
    // True while a saved scroll waits for the page to load; touches then leave scrollPosition alone.
    boolean restorePending;
    String[] chapterNames;
    private AdView bannerAd;
    private FrameLayout adContainer;
    private InterstitialAd interstitialAd;

    /**
     * Converts the screen width from pixels to dp for an adaptive anchored banner, e.g. 1080 px at
     * density 2.75 gives 392 dp.
     */
    private AdSize adSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float adWidthPixels = outMetrics.widthPixels;
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Collapses the side column and leaves only the right arrow showing so it can be reopened;
     * Click_right is the exact inverse.
     */
    private void hideControls() {
        arrowRight.setVisibility(View.VISIBLE);
        arrowLeft.setVisibility(View.GONE);
        horizontalBackground.setVisibility(View.INVISIBLE);
        controlLayout.setVisibility(View.GONE);
        bookmarkButton.setVisibility(View.GONE);
        plusButton.setVisibility(View.GONE);
        minusButton.setVisibility(View.GONE);
        blackButton.setVisibility(View.GONE);
        grayButton.setVisibility(View.GONE);
        whiteButton.setVisibility(View.GONE);
        adnoteButton.setVisibility(View.GONE);
    }

    /**
     * The 300 ms delay gives the loaded page time to lay out its height before scrolling. Clearing
     * restorePending lets onUserInteraction start tracking again.
     */
    private void scrollToPosition(final int position) {
        webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                webView.scrollTo(0,position);
                restorePending = false;
            }
        }, 300);
    }
    /**
     * Fires a synthetic click on the page element with id 'grayid', so it relies on the loaded
     * page defining that element and its handler.
     */
    private void applyGrayText() {
        webView.postDelayed(new Runnable() {
            @Override
            public void run() {

                webView.loadUrl("javascript:(function(){l=document.getElementById('grayid');e=document.createEvent('HTMLEvents');e.initEvent('click',true,true);l.dispatchEvent(e);})()");
            }
        }, 300);
    }

    //Background set click event.
    public void Click_0(View view)
    {
        // None of the Click_ background handlers writes "themenumber", so onCreate applies the
        // saved theme again the next time the activity opens.
        webView.setBackgroundResource(R.color.backgroundtheme);
    }        public void Click_10(View view) { webView.setBackgroundResource(R.drawable.back10);}
    public void Click_0a(View view)
    {
        webView.setBackgroundResource(R.color.white);
    }        public void Click_1(View view)
    {
        webView.setBackgroundResource(R.drawable.back1);
    }        public void Click_2(View view) {
        webView.setBackgroundResource(R.drawable.back2);
    }
    public void Click_0b(View view)
    {
        webView.setBackgroundResource(R.color.black1);
    }
    public void Click_3(View view) {
        webView.setBackgroundResource(R.drawable.back3);
    }        public void Click_5(View view) {
        webView.setBackgroundResource(R.drawable.back5);
    }        public void Click_4(View view) {
        webView.setBackgroundResource(R.drawable.back4);
    }
    public void Click_6(View view) {
        webView.setBackgroundResource(R.drawable.back6);
    }

    public void Click_7(View view) {
        webView.setBackgroundResource(R.drawable.back7);
    }
    public void Click_8(View view) {
        webView.setBackgroundResource(R.drawable.back8);
    }
    public void Click_9(View view) {
        webView.setBackgroundResource(R.drawable.back9);
    }

    //below two events are used to control hide and show column of imageView at right side of text display layout.
    public void Click_left(View view)
    {
        // Hides the controls column.
        hideControls();
    }
    public void Click_right(View view)
    {
        // Shows the whole controls column and swaps the arrows so the left arrow can collapse it
        // again.
        arrowRight.setVisibility(View.GONE);
        arrowLeft.setVisibility(View.VISIBLE);
        horizontalBackground.setVisibility(View.VISIBLE);
        controlLayout.setVisibility(View.VISIBLE);
        bookmarkButton.setVisibility(View.VISIBLE);
        plusButton.setVisibility(View.VISIBLE);
        minusButton.setVisibility(View.VISIBLE);
        blackButton.setVisibility(View.VISIBLE);
        grayButton.setVisibility(View.VISIBLE);
        whiteButton.setVisibility(View.VISIBLE);
        adnoteButton.setVisibility(View.VISIBLE);
    }

    //create ad banner and load it into app.
    void loadBannerAd() {
        // bannerAd must already exist, and onCreate creates it only when ads are enabled. The size
        // is set before loadAd because the request uses it.
        AdRequest adRequest = new AdRequest.Builder().build();

        AdSize adSize = adSize();
        bannerAd.setAdSize(adSize);

        bannerAd.loadAd(adRequest);
    }

    public void adnote(View view) {

        // Opens the notes editor on top of this activity, which stays on the back stack.
        startActivity(new Intent(this,Notes_edit.class));
    }

    public void blacktext(View view) {

        // Same injected click as graytext, aimed at the page element 'blackid'.
        webView.loadUrl("javascript:(function(){l=document.getElementById('blackid');e=document.createEvent('HTMLEvents');e.initEvent('click',true,true);l.dispatchEvent(e);})()");
    }

    public void bookmark(View view) {

        prefs = getSharedPreferences("MyPrefs1", MODE_PRIVATE);
        // The count is stored as a string; the new entry uses the next number, e.g. a stored "2"
        // writes bookmark_position:3 and bookmark_chapter:3 and then stores "3".
        bookmarkCount = Integer.parseInt(prefs.getString("bookmark_number","0"));
        bookmarkCount = bookmarkCount +1;

        SharedPreferences.Editor editor = getSharedPreferences("MyPrefs1", MODE_PRIVATE).edit();
        // scrollPosition is fresh here because onUserInteraction runs on the touch before this
        // click is dispatched, unless a restore is still pending.
        editor.putString("bookmark_position:"+bookmarkCount,String.valueOf(scrollPosition));
        editor.putString("bookmark_chapter:"+bookmarkCount,String.valueOf(chapterNumber));
        editor.putString("bookmark_number",String.valueOf(bookmarkCount));
        editor.apply();

        Toast.makeText(this, "Book Mark: " + bookmarkCount + " saved.", Toast.LENGTH_LONG).show();
        System.out.println("bookmark:"+bookmarkCount+"value:"+scrollPosition);

    }

    public void graytext(View view) {

        webView.loadUrl("javascript:(function(){l=document.getElementById('grayid');e=document.createEvent('HTMLEvents');e.initEvent('click',true,true);l.dispatchEvent(e);})()");
    }

    /**
     * Text zoom is a percentage, so each tap changes size by 10 points, down to 10.
     */
    public void minus(View view) {

        // Text zoom is a percentage; each tap lowers it by 10 and clamps at 10, so a zoom of 15
        // becomes 10, not 5.
        WebSettings webSettings = webView.getSettings();
        int currentZoom = webSettings.getTextZoom();
        webSettings.setTextZoom(Math.max(currentZoom - 10, 10));
    }

    @Override
    public void onBackPressed() {

        // The interstitial is shown only with ads enabled and once loaded; the back press then
        // proceeds either way.
        if (adStatus.equals("VISIBLE")) {
            if (interstitialAd != null) {
                interstitialAd.show(digital_1.this);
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
        setContentView(R.layout.digital_1);

        //toolbar setup starts here.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        webView = findViewById(R.id.webView1);
        WebSettings mywebsetting = webView.getSettings();

        webView.setHorizontalScrollBarEnabled(false);
        webView.setBackgroundResource(R.color.backgroundtheme);
        webView.setBackgroundColor(0x10000000);
        fontSize = webView.getSettings().getDefaultFontSize();
        // This client is replaced later in onCreate by one that restores the scroll offset.
        webView.setWebChromeClient(new WebChromeClient());
        mywebsetting.setJavaScriptEnabled(true);
        webView.setLongClickable(true);
        mywebsetting.setDisplayZoomControls(false);
        // A WebViewClient keeps navigation inside this WebView instead of handing links to another
        // app.
        webView.setWebViewClient(new WebViewClient());
        webView.setScrollBarSize(15);
        layoutBackground = findViewById(R.id.layout_background);
        arrowRight = findViewById(R.id.arrow_right);
        arrowLeft = findViewById(R.id.arrow_left);
        horizontalBackground = findViewById(R.id.horizontal_backgroud);

        blackButton = findViewById(R.id.blackid);
        whiteButton = findViewById(R.id.whiteid);
        grayButton = findViewById(R.id.grayid);
        adnoteButton = findViewById(R.id.adnote);
        controlLayout = findViewById(R.id.rlayout);

        arrowRight.setVisibility(View.GONE);
        plusButton = findViewById(R.id.plus);
        minusButton = findViewById(R.id.minus);
        bookmarkButton = findViewById(R.id.bookmark);

        // Sets the initial state with the column collapsed and only the right arrow showing.
        hideControls();

        Intent intent = getIntent();
        // The extra must be present and numeric: a missing value throws NullPointerException and
        // non-numeric text throws NumberFormatException.
        chapterNumber = Integer.parseInt(Objects.requireNonNull(intent.getStringExtra("creatorName1")));

        prefs = getSharedPreferences("MyPrefs1", MODE_PRIVATE);
        adStatus = prefs.getString("ADSHOWN", "0");

        // intro is the count of introductory pages before the numbered chapters; with intro 2,
        // code 5 loads chapter3.html and code 2 loads c2.html.
        int intro=Integer.parseInt(this.getResources().getString(R.string.intro));
        int freePage= Integer.parseInt(this.getResources().getString(R.string.freechap));
        chapterNames =  getResources().getStringArray(R.array.tab_chapter_name);
        String urlLink = this.getResources().getString(R.string.serverurl);

        // A direct chapter open resets the saved offset to 0 and records this chapter as the
        // target for a later resume.
        if(chapterNumber < 300)
        {
            bookmarkMode=0;

            SharedPreferences.Editor editor = getSharedPreferences("MyPrefs1", MODE_PRIVATE).edit();
            editor.putString("scrolly", "0");
            editor.putString("creator1", String.valueOf(chapterNumber));
            editor.apply();
            System.out.println("scrolly value  else ="+scrollPosition);
            scrollPosition = 0;
        }
        if(chapterNumber == 300){
            bookmarkMode=0;
            // Code 300 resumes from the stored chapter and offset, defaulting to chapter 1 and
            // offset 1 when nothing has been saved yet.
            chapterNumber = Integer.parseInt(prefs.getString("creator1", "1"));
            scrollPosition = Integer.parseInt(prefs.getString("scrolly", "1"));
            System.out.println("if(creator1 == 300) ="+scrollPosition+"creator1"+chapterNumber);
        }

        if(chapterNumber == 400){
            bookmarkMode=400;

            System.out.println("if(creator1 == 400) ="+scrollPosition);
            // The intent passes a zero-based index; adding 1 matches the 1-based keys written by
            // bookmark(), so index 0 reads bookmark_position:1.
            bookmarkChapter = intent.getIntExtra("bookmarknumber",0);
            bookmarkChapter = bookmarkChapter + 1;
            scrollPosition = Integer.parseInt(prefs.getString("bookmark_position:"+bookmarkChapter, "0"));
            chapterNumber = Integer.parseInt(prefs.getString("bookmark_chapter:"+bookmarkChapter, "0"));

            System.out.println("khan="+bookmarkChapter+"scrolly"+scrollPosition);

        }
        // A non-zero offset is still waiting to be restored, so touches must not overwrite
        // scrollPosition until scrollToPosition runs.
        restorePending = scrollPosition != 0;


        if (adStatus.equals("VISIBLE")) {
            // With ads shown, codes above freechap and below 100 get summary1000.html instead of
            // the chapter, e.g. with freechap 3 code 4 loads the summary.
            if (chapterNumber > freePage && chapterNumber < 100) {

                webView.loadUrl(urlLink+"summary" + 1000 + ".html");
            } else if (chapterNumber < 100) {
                if (chapterNumber >= intro + 1) {
                    webView.loadUrl(urlLink+"chapter" + (chapterNumber - intro) + ".html");
                } else {
                    webView.loadUrl(urlLink+"c" + chapterNumber + ".html");
                }

            }
            if (chapterNumber == 100) {
                webView.loadUrl(urlLink+"summary.html");
            }
        }

        // With ads removed, every chapter loads with the same intro-based mapping and no
        // free-chapter limit.
        if (adStatus.equals("INVISIBLE")) {
            if (chapterNumber == 100) {

                webView.loadUrl(urlLink+"summary.html");

            } else if (chapterNumber >= intro + 1) {

                webView.loadUrl(urlLink+"chapter" + (chapterNumber - intro) + ".html");

            } else {

                webView.loadUrl(urlLink+"c" + chapterNumber + ".html");

            }
        }

        if(chapterNumber == 100) {
            // Code 100 takes its title from a string resource; other codes index chapterNames from
            // 1.
            getSupportActionBar().setTitle(R.string.summary);
        }

        else {
            getSupportActionBar().setTitle(chapterNames[chapterNumber - 1]);

        }


        //Method to scroll webView from last saved position after its loaded successfully.
        webView.setWebChromeClient(new WebChromeClient(){
            public void onProgressChanged(WebView view, int progress)
            {
                // Progress can reach 100 more than once, and each time schedules another scroll to
                // the same offset, 0 included.
                if(view.getProgress() == 100)
                {
                    scrollToPosition(scrollPosition);
                }
            }
        });

        //Haptic feedback off; the scroll position is tracked in onUserInteraction.
        webView.setHapticFeedbackEnabled(false);


        //set background according to the saved theme number.
        prefs = getSharedPreferences("MyPrefs1", MODE_PRIVATE);
        // Only themes 0 and 3 are handled here; any other value keeps the background set earlier
        // in onCreate.
        themeNumber = Integer.parseInt(prefs.getString("themenumber","0"));
        if(themeNumber == 0){webView.setBackgroundResource(R.color.backgroundtheme1);}
        // Theme 3 also triggers the page's gray-text handler once the page has had time to load.
        if(themeNumber == 3){webView.setBackgroundResource(R.color.backgroundtheme); applyGrayText();}


        prefs = getSharedPreferences("MyPrefs1", MODE_PRIVATE);
        // Same key as read earlier in onCreate, so the value matches unless another writer changed
        // it in between.
        adStatus = prefs.getString("ADSHOWN", "0");

        // Create a new ad view.
        adContainer = findViewById(R.id.adView);
        // With ads removed, bannerAd and interstitialAd are never created and stay null.
        if (adStatus.equals("INVISIBLE")) {
           adContainer.setVisibility(View.GONE);
            System.out.println("item has been purchased:"+adStatus);

        } else {
            adContainer.setVisibility(View.VISIBLE);
            System.out.println("item has not been purchased:"+adStatus);

            // The completion callback is empty; the banner and interstitial requests below are
            // issued without waiting for it.
            MobileAds.initialize(this,new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });
            bannerAd = new AdView(this);
            // The AdView is built in code, given its unit id, and added to the container before
            // loadBannerAd sizes and loads it.
            bannerAd.setAdUnitId(getString(R.string.banner1));
            adContainer.addView(bannerAd);

            loadBannerAd();

            AdRequest adRequest = new AdRequest.Builder().build();

            // One interstitial load per activity creation; the loaded ad is kept in interstitialAd
            // for back and home presses.
            InterstitialAd.load(this, getString(R.string.admob_interstitial_1), adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            Log.i("TAG", loadAdError.getMessage());
                            interstitialAd = null;
                        }

                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAd) {
                            digital_1.this.interstitialAd = interstitialAd;
                            Log.i("TAG", "onAdLoaded");

                        }
                    });
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        if (item.getItemId() == android.R.id.home){
            // No ADSHOWN check is needed here, because interstitialAd is non-null only after the
            // ad branch of onCreate loaded one.
            finish();

            if (interstitialAd != null) {
                interstitialAd.show(digital_1.this);
            } else {
                Log.d("TAG", "The interstitial ad wasn't ready yet.");
            }
        }
        return super.onOptionsItemSelected(item);
    }

    //Tracks scrollPosition in the body of webView using variable scrollPosition.
    public void onUserInteraction(){
        super.onUserInteraction();
        // While a saved offset waits to be restored, saving here would replace it with the
        // pre-restore offset of 0.
        if (restorePending) return;
        // Runs on every touch or key event before it is dispatched, so the offset is captured as
        // the user scrolls.
        scrollPosition = webView.getScrollY();
        SharedPreferences.Editor editor = getSharedPreferences("MyPrefs1", MODE_PRIVATE).edit();
        // Only normal reading updates "scrolly"; viewing a bookmark leaves the resume point
        // unchanged.
        if(bookmarkMode==0) {
            editor.putString("scrolly", String.valueOf(scrollPosition));
            editor.apply();
        }
        System.out.println("scrolly value onBackPressed ="+scrollPosition);
    }

    public void plus(View view) {

        WebSettings webSettings = webView.getSettings();
        int currentZoom = webSettings.getTextZoom();
        // No upper bound: each tap adds 10 percent, e.g. 100 becomes 110.
        webSettings.setTextZoom(currentZoom + 10);
    }

    public void whitetext(View view) {

        // Same injected click as graytext, aimed at the page element 'whiteid'.
        webView.loadUrl("javascript:(function(){l=document.getElementById('whiteid');e=document.createEvent('HTMLEvents');e.initEvent('click',true,true);l.dispatchEvent(e);})()");
    }
}
