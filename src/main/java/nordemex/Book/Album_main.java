/*
 * Lists the book's chapters in a one-column RecyclerView and, unless the stored "ADSHOWN" flag is
 * "INVISIBLE", loads a native ad into adView and an interstitial for back or up navigation.
 * onCreate creates the list, adapter and shared preferences before populateChapters fills the list
 * from string resources. Each tap handled by lastread raises a static counter: the first tap in
 * the process can show a rating dialog, and later taps open the digital_1 reader. The static
 * preferences field is set in onCreate and used by lastread and disableRatePrompt, so both need
 * onCreate to have run first.
 */
package nordemex.Book;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.ArrayList;
import java.util.List;

import nordemex.TheBodyKeepstheScore.R;

public class Album_main extends AppCompatActivity implements AlbumAdapter.ItemClickListener {

    /**
     * Static, so it counts taps across every instance for the life of the process; lastread writes
     * it to disk but nothing here reads it back, so each new process starts at 0.
     */
    public static int rateCount;
    /**
     * Points at the "MyPrefs1" file once onCreate has run; null before that.
     */
    static SharedPreferences preferences;
    /**
     * Last value read from "count_disable_sub"; any value of 1 or more blocks the rating dialog.
     */
    public static int disableCount;



    Toolbar toolbar;
    /**
     * Copy of the stored "ADSHOWN" value, which defaults to "0" when nothing is stored.
     */
    String adStatus = "0";
    TemplateView adView;

    /**
     * Stays null until the load callback succeeds, and for good when the flag is "INVISIBLE",
     * since no load is started then.
     */
    private InterstitialAd interstitialAd;

    private RecyclerView recyclerView;
    private List<Album> items;
    private AlbumAdapter adapter;

    String[] chapterNames;
    String[] tabNumbers;

    private void populateChapters() {
        // The count comes from a string resource, so a non-numeric value throws
        // NumberFormatException and a count above the length of chapterNames throws
        // ArrayIndexOutOfBoundsException; with a count of 3, names 0 to 2 are used, each with the
        // same author text and header image.
        int chapters = Integer.parseInt(getResources().getString(R.string.chapters));
        System.out.println("chapters ="+chapters);
        for (int i = 0; i < chapters; i++) {
            String name = chapterNames[i];
            Album obj = new Album(name, "bookwriter", R.drawable.header);
            items.add(obj);

        }
        // One full refresh after the loop, because items is the list handed to the adapter in
        // onCreate and was changed without per-item notices.
        adapter.notifyDataSetChanged();
    }

    // Stops the rating dialog from being offered again.
    public void disableRatePrompt() {

        // Uses the static preferences, so it needs an Album_main to have run onCreate in this
        // process first.
        SharedPreferences.Editor editor = preferences.edit();

        // "2" is at least 1, which makes lastread skip the dialog from the next tap on.
        editor.putString("count_disable_sub", "2");
        editor.apply();


    }

    /**
     * Click handler for a chapter row that picks between the rating dialog and the reader by
     * combining the in-memory tap count with the stored disable flag.
     */
    public void lastread(View v) {
        rateCount = rateCount + 1;
        System.out.println("rate_count =  " + rateCount);
        SharedPreferences sp = getSharedPreferences("MyPrefs1", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("count_sub",  String.valueOf(rateCount));
        editor.apply();
        // Read again on every tap, so a disable stored by the dialog takes effect on the very next
        // tap.
        disableCount = Integer.parseInt(preferences.getString("count_disable_sub","0"));
        System.out.println("count_disable tiday=" +disableCount);
        boolean display;
        // Only a count of exactly 1 shows the dialog; the count in memory is not reset after
        // showing, so the next tap opens the reader.
        if( rateCount==1){
            display=true;
        }
        else{
            display=false;
        }
        // Example: the first tap with no stored flag gives rateCount 1 and disableCount 0, so
        // display is true; once "2" is stored, disableCount is 2 and display is false even at
        // count 1.
        display=display &(!(disableCount>=1));

        if(display){
            RateDialog rateDialog = new RateDialog();
            rateDialog.showRateDialog(Album_main.this, "", "");
            // Reset on disk only, so a restart does not skip the prompt.
            editor.putString("count_sub", "0");
            editor.apply();

        }
        else{
            // Passes "300" under "creatorName1" to digital_1.
            Intent stepreader = new Intent(Album_main.this, digital_1.class);
            stepreader.putExtra("creatorName1", "300");
            startActivity(stepreader);

        }


    }

    @Override
    public void onBackPressed() {
        // The interstitial is offered only for "VISIBLE"; for the default "0" the ads are loaded
        // but not shown here. super.onBackPressed runs in every case, so back navigation goes
        // ahead whether or not an ad appears.
        if (adStatus.equals("VISIBLE")) {
            if (interstitialAd != null) {
                interstitialAd.show(Album_main.this);
            } else {
                Log.d("TAG", "The interstitial ad wasn't ready yet.");
            }
        }
        super.onBackPressed();


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.applyTheme(Album_main.this, getApplicationContext());

        setContentView(R.layout.album_main);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        recyclerView = findViewById(R.id.recycler_view);
        items = new ArrayList<>();
        // The adapter is bound to the empty list here and the list is filled later, which is why
        // populateChapters has to notify it.
        adapter = new AlbumAdapter(this, items);

        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        adapter.setItemClickListener(Album_main.this);
        preferences = getSharedPreferences("MyPrefs1", Context.MODE_PRIVATE);
        adStatus = preferences.getString("ADSHOWN", "0");
        adView = findViewById(R.id.adView);
        // Only "INVISIBLE" skips the ads; any other value, including a missing key, loads both the
        // native ad and the interstitial.
        if (adStatus.equals("INVISIBLE")) {
            adView.setVisibility(View.GONE);
            System.out.println("item has been purchased:" + adStatus);
        } else {
            System.out.println("item has not been purchased:" + adStatus);
            MobileAds.initialize(this,
                    new OnInitializationCompleteListener() {
                        @Override
                        public void onInitializationComplete(InitializationStatus initializationStatus) {
                        }
                    });
            AdLoader adLoader = new AdLoader.Builder(this, getString(R.string.nativeAd))
                    .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                        @Override
                        public void onNativeAdLoaded(NativeAd unifiedNativeAd) {
                            // The ad view is made visible only once a native ad arrives, styled
                            // with a null background colour.
                            adView.setVisibility(View.VISIBLE);

                            TemplateStyle styles = new TemplateStyle.Builder().withBackgroundColor((ColorDrawable) null).build();

                            adView.setStyles(styles);

                            adView.setNativeAd(unifiedNativeAd);

                        }
                    })
                    .build();
            adLoader.loadAd(new AdRequest.Builder().build());

            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(Album_main.this, getString(R.string.admob_interstitial_1), adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            Log.i("TAG", loadAdError.getMessage());
                            // Leaves the field null, so both show paths only log instead of
                            // showing.
                            interstitialAd = null;
                        }

                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd ad) {
                            interstitialAd = ad;
                            Log.i("TAG", "onAdLoaded");
                        }
                    });


        }


        // Must come before populateChapters, which indexes chapterNames.
        chapterNames = getResources().getStringArray(R.array.tab_chapter_name);
        tabNumbers = getResources().getStringArray(R.array.tab_number);
        populateChapters();


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // finish runs before the ad is shown; unlike onBackPressed this path does not check
        // adStatus, but interstitialAd is non-null only when a load was started and succeeded.
        if (id == android.R.id.home) {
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
