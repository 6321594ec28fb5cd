/*
 * Plays a video streamed from a URL built from string resources in a VideoView, with a
 * MediaController fixed to that view. onStop records the playback position and releases the
 * player, and onStart prepares the stream again and seeks back to that position, or shows a
 * no-connection message instead. The position also survives recreation through the saved instance
 * state. Ads follow the same "ADSHOWN" preference as elsewhere: unless it is "INVISIBLE", a native
 * ad and an interstitial are loaded, and the interstitial is offered on back or up navigation.
 */
package nordemex.Book;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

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

import nordemex.TheBodyKeepstheScore.R;

public class vediobook extends AppCompatActivity {

    /**
     * Shared by all instances and reassigned in every onCreate to the "MyPrefs1" file that holds
     * the "ADSHOWN" flag.
     */
    static SharedPreferences prefs;

    private InterstitialAd mInterstitialAd;
    private VideoView videoView;
    private boolean isVisible = false;
    private final Handler handler = new Handler();
    TemplateView adView;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The position is read back into savedPosition in onCreate, so a recreated activity
        // resumes where playback was. From API 28 this runs after onStop has released the player,
        // so the position onStop took is kept instead.
        outState.putInt("play_time", Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                ? savedPosition : videoView.getCurrentPosition());
    }
    private ImageButton
            backwardButton,
            forwardButton,
            playButton,
            pauseButton;

    private TextView
            songTimeText,
            startTimeText,
            netText,
            loadingText;

    private Button
            sec5Button,
            sec15Button,
            min1Button,
            min5Button,
            min15Button,
            hourButton,
            clearTimeButton;
    private Handler delayHandler = new Handler();
    int retryCount = 0;

    /**
     * Stream address built in onCreate; startVideo plays it.
     */
    private String videoUrl;

    /**
     * Playback position in milliseconds used by startVideo. It is restored from the saved state in
     * onCreate and updated in onStop. It is never cleared after use, so each restart seeks to the
     * last value taken.
     */
    private int savedPosition = 0;

    // load last position, if there is any, then start
    private void startVideo() {
        // The label is hidden again only in onPrepared, so it stays visible while the stream
        // buffers or if preparation never completes.
        loadingText.setVisibility(View.VISIBLE);
        Uri uri = resolveUri(videoUrl);
        videoView.setVideoURI(uri);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                loadingText.setVisibility(View.INVISIBLE);

                // A stored position such as 42000 seeks to 42 s; with no stored position the video
                // seeks to 1 ms rather than 0 before it starts.
                if (savedPosition > 0) {
                    videoView.seekTo(savedPosition);
                } else {
                    videoView.seekTo(1);
                }

                videoView.start();
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // After the end the video returns to its start but start is not called, so it
                // waits there until the user plays it again through the controller.
                videoView.seekTo(0);
            }
        });
    }

    private void stopVideo() {
        // This releases the player, so playback can only resume through startVideo, which sets the
        // URI again.
        videoView.stopPlayback();

    }

    /**
     * Returns the parsed input when URLUtil accepts it as a URL, and otherwise parses videoUrl
     * instead. Since startVideo passes videoUrl itself, both branches give the same Uri.
     */
    private Uri resolveUri(String input) {
        if (URLUtil.isValidUrl(input)) {
            return Uri.parse(input);
        } else {
            return Uri.parse(videoUrl);

        }
    }

    /**
     * Anchor the MediaController to the VideoView.
     */
    public class AnchoredMediaController extends MediaController {
        public AnchoredMediaController(Context context, View anchor) {
            super(context);
            // The parent's setAnchorView is called directly because this class overrides its own
            // setAnchorView with an empty body. Any later call, including the one VideoView makes
            // when setMediaController attaches the controller, is ignored, and the anchor stays on
            // the view given here.
            super.setAnchorView(anchor);

        }

        @Override
        public void setAnchorView(View view) {
        }
    }

    @Override
    public void onBackPressed() {
        // Only the stored value "VISIBLE" shows the interstitial on back; with the default "0" the
        // activity simply closes.
        if (adShownFlag.equals("VISIBLE")) {
            if (mInterstitialAd != null) {
                mInterstitialAd.show(vediobook.this);
            } else {
                Log.d("TAG", "The interstitial ad wasn't ready yet.");
            }
        }
        super.onBackPressed();
    }

    /**
     * Copy of the "ADSHOWN" preference, set in onCreate and read by onBackPressed.
     */
    String adShownFlag = "0";

    @SuppressLint("ResourceAsColor")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.applyTheme(this, getApplicationContext());
        setContentView(R.layout.vediobook);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        backwardButton = findViewById(R.id.btnBackward);
        forwardButton = findViewById(R.id.btnForward);
        playButton = findViewById(R.id.btnPlay);
        pauseButton = findViewById(R.id.btnPause);
        startTimeText = findViewById(R.id.txtStartTime);
        songTimeText = findViewById(R.id.txtSongTime);
        netText = findViewById(R.id.net);
        hourButton = findViewById(R.id.hr);
        min15Button = findViewById(R.id.min15);
        min5Button = findViewById(R.id.min5);
        min1Button = findViewById(R.id.min1);
        sec15Button = findViewById(R.id.sec15);
        sec5Button = findViewById(R.id.sec5);
        clearTimeButton = findViewById(R.id.cleartime);

        videoView = findViewById(R.id.videoview);
        // loadingText and netText point to the same view, so the loading message and the
        // no-connection message share one label.
        loadingText = findViewById(R.id.net);

        if (savedInstanceState != null) {
            // Position written by onSaveInstanceState; startVideo, which runs from onStart after
            // onCreate, seeks there once the video is prepared.
            savedPosition = savedInstanceState.getInt("play_time");
        }
        // The URL has the form app_url + appNumber + ".App/" + appNumber + ".video.mp4", with
        // every part taken from string resources.
        videoUrl = getString(R.string.app_url) + getString(R.string.appNumber) + ".App/"+getString(R.string.appNumber)+".video.mp4";

        // The anchor is fixed before the controller is attached, so the anchoring that
        // setMediaController does cannot move it.
        MediaController controller = new AnchoredMediaController(this, videoView);
        controller.setMediaPlayer(videoView);
        videoView.setMediaController(controller);

        adView = findViewById(R.id.adView);
        prefs = getSharedPreferences("MyPrefs1", MODE_PRIVATE);
        adShownFlag = prefs.getString("ADSHOWN", "0");

        // "INVISIBLE" hides the ad view and skips both ad loads; any other value loads a native ad
        // and an interstitial.
        if (adShownFlag.equals("INVISIBLE")) {
            adView.setVisibility(View.GONE);
            System.out.println("item has been purchased:"+adShownFlag);
        } else {
            System.out.println("item has not been purchased:"+adShownFlag);

            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {
                }
            });
            AdLoader adLoader = new AdLoader.Builder(this,getString(R.string.nativeAd))
                    .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                        @Override
                        public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {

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
            // No adShownFlag check here; when ads are turned off mInterstitialAd stays null and
            // only the log line runs. finish is requested before show is called.
            finish(); if (mInterstitialAd != null) {
                mInterstitialAd.show(vediobook.this);
            } else {
                Log.d("TAG", "The interstitial ad wasn't ready yet.");
            }

        }

        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onStop() {
        super.onStop();
        // stopPlayback releases the player, so onStart must prepare the video again. It resumes
        // from savedPosition, taken here just before the player goes.
        savedPosition = videoView.getCurrentPosition();
        stopVideo();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Playback starts only when ConnectivityChecker reports a connection. Otherwise the label
        // shows a message, and nothing retries until the next onStart.
        if (ConnectivityChecker.isConnected(getApplicationContext())) {
            startVideo();
        } else {
            loadingText.setText("No Internet connection !");
        }


    }

    @Override
    protected void onPause() {
        super.onPause();
        // Below API 24 the video is paused here. From API 24 playback continues while the activity
        // is only paused, for example in multi-window mode, and stops in onStop.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            videoView.pause();
        }
    }

}
