/*
 * Quote list screen that fills a RecyclerView from the built-in "writer" string array or from
 * notes saved in preferences, chosen by the numeric "creatorName1" extra. onCreate sets up an
 * empty list and its adapter, then starts LoadQuotesTask, which builds QuoteItems on a worker
 * thread; onPostExecute notifies the adapter and closes the loading dialog. Rows call back through
 * shareQuote to send a quote's message with a download line and the store link. A native ad and an
 * interstitial are loaded unless the stored "ADSHOWN" value is "INVISIBLE".
 */
package nordemex.Book;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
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
import java.util.Objects;

import nordemex.Book.Notes.Notes_edit;
import nordemex.TheBodyKeepstheScore.R;

public class quotes extends AppCompatActivity implements QuoteListAdapter.ShareListener {


    /**
     * 500 selects the built-in array and 501 the saved notes; any other number loads nothing and
     * leaves the list empty.
     */
    int creatorId;
    private InterstitialAd interstitialAd;
    TemplateView adView;
    /**
     * Static, and assigned in onCreate before the task starts, because the notes branch reads it
     * on the worker thread.
     */
    static SharedPreferences prefs;
    private RecyclerView recyclerView;
    private QuoteListAdapter adapter;
    private ArrayList<QuoteItem> items;
    String[] quoteTexts;
    String state="none";
    /**
     * The task's loop index; it is a field, so after loading it keeps the value where the loop
     * stopped.
     */
    int position = 0;
    int count = 0;
    String mode = "o";
    String adShown="0";
    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Utils.applyTheme(this,getApplicationContext());

        setContentView(R.layout.quotations);



     Toolbar  toolbar =findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if(getSupportActionBar()!=null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }


        String creator1 = getIntent().getStringExtra("creatorName1");
        // A missing extra throws NullPointerException here, and a non-numeric one makes parseInt
        // throw, so callers must always pass a number string.
        Objects.requireNonNull(creator1);
        creatorId = Integer.parseInt(creator1);

        TextView adnote = findViewById(R.id.adnote);

        // The note view is hidden for the built-in quotes and stays visible in every other mode.
        if(creatorId==500)
        {
            adnote.setVisibility(View.GONE);
        }
        quoteTexts = getResources().getStringArray(R.array.writer);

       System.out.println("home5_2");

        items = new ArrayList<>();

        recyclerView = findViewById(R.id.recyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        // The adapter holds the same ArrayList the task fills, so rows appear once
        // notifyDataSetChanged runs.
        adapter = new QuoteListAdapter(quotes.this,items);
        recyclerView.setAdapter(adapter);
        adapter.setShareListener(this);





        prefs = getSharedPreferences("MyPrefs1", MODE_PRIVATE);
        // The task starts before ad setup; prefs is already assigned on the line above, which the
        // notes mode needs.
        new LoadQuotesTask().execute();
        adShown = prefs.getString("ADSHOWN", "0");

        adView = findViewById(R.id.adView);

        if (adShown.equals("INVISIBLE")) {

            adView.setVisibility(View.GONE);

            System.out.println("item has been purchased:"+adShown);

        }

        else {


            System.out.println("item has not been purchased:"+adShown);

            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });

            AdLoader adLoader = new AdLoader.Builder(quotes.this, getString(R.string.nativeAd))
                    .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                        @Override
                        public void onNativeAdLoaded(NativeAd nativeAd) {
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
            InterstitialAd.load(quotes.this,getString(R.string.admob_interstitial_1), adRequest, new InterstitialAdLoadCallback() {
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
    public void adnote(View view) {

        // finish() runs first, so this screen does not stay on the back stack under Notes_edit.
        finish();
        Intent intent = new Intent(quotes.this, Notes_edit.class);
        startActivity(intent);



    }



    class LoadQuotesTask extends AsyncTask<Void, Void, Void> {

        /**
         * Both hold the list size just before loading, which is 0 on a fresh screen.
         */
        int totalCount;
        int initialCount;
        ProgressDialog dialog;


        @Override
        protected Void doInBackground(Void... voids) {


            if(creatorId==500)
            {

                System.out.println("creator1==500");
                try {
                    // Positions 1 to 99 read array indices 0 to 98, so at most 99 quotes; with a
                    // 40-entry array, position 41 throws, the catch ends the loop silently, and
                    // the 40 entries already read remain.
                    position = 1;

                    while (position < 100) {
                        QuoteItem item = new QuoteItem();
                        String quoteText = quoteTexts[position - 1];

                        System.out.println("A1=" + quoteText);
                        // The subject uses the running position, so skipped empty entries leave
                        // gaps in the numbering; if index 2 is empty, "Quote 3" is missing.
                        item.setSubject("Quote " + position);
                        item.setMessage(quoteText);
                        if (!quoteText.equals("")) {
                            // items is also the list the adapter holds, and it is filled off the
                            // main thread; onPostExecute notifies the adapter.
                            items.add(item);



                        }
                        position++;

                    }
                } catch (Exception ignored) {

                }
            }
            if(creatorId==501)
            {
                System.out.println("creator1==501");

                try {
                    position=1;

                    // Keys run from "NoteSubject:1" and "NoteMessage:1" up to 999; a slot counts
                    // only if its message is not the default "0", so empty slots add no row, and
                    // neither does a note whose text is exactly "0".
                    while (position<1000)
                    {


                        QuoteItem item = new QuoteItem();
                        System.out.println("creator1==501="+position);
                        String subject = prefs.getString("NoteSubject:"+position, "0");
                        String message = prefs.getString("NoteMessage:"+position, "0");
                        System.out.println("NoteSubject="+subject);
                        System.out.println("NoteMessage="+message);
                        item.setSubject(subject);
                        item.setMessage(message);
                        if (!message.equals("0")) {
                            items.add(item);

                        }
                        position++;


                    }
                }
                catch (Exception ignored){}

            }






            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            adapter.notifyDataSetChanged();
            // The dialog is created in onPreExecute, which runs before this on the main thread, so
            // it is set here.
            dialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            totalCount = items.size();
            initialCount = totalCount;
            dialog = new ProgressDialog(quotes.this);
            // Not cancelable, so the user cannot dismiss it before loading ends.
            dialog.setCancelable(false);
            dialog.setMessage("Loading...");
            dialog.show();

        }
    }



    @Override
    public void shareQuote(int position) {
        // Get the selected quote item from the list
        QuoteItem selectedItem = items.get(position);

        // Create a share intent
        String appurl = getResources().getString(R.string.appurl);
        String download = getResources().getString(R.string.download);
       Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "AndroidSolved");
        // The shared text is the quote's message, a blank line, the download line, then the store
        // URL prefix with this package name.
        sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, selectedItem.getMessage() + "\n\n "+download+"" +
                "\n"+appurl + getPackageName());
        startActivity(Intent.createChooser(sendIntent, "Share via"));








    }
    @Override
    public void onBackPressed() {
        // The interstitial shows only when the stored flag is exactly "VISIBLE"; the back action
        // goes ahead either way.
        if (adShown.equals("VISIBLE")) {
            if (interstitialAd != null) {
                interstitialAd.show(this);
            } else {
                Log.d("TAG", "The interstitial ad wasn't ready yet.");
            }

        }


        super. onBackPressed();

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:

                // The home button finishes the screen first, then shows the interstitial if it has
                // loaded, whatever the stored flag says.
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
        return super.onOptionsItemSelected(item);
    }
}
