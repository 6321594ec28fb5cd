/*
 * Plays one remote audio track with play, pause and skip controls, remembers the listening
 * position between visits, and shows ads unless a stored flag hides them. onCreate builds the
 * stream URL from string resources only when ConnectivityChecker reports a connection, then wires
 * every button. Play resumes from "lasttimeaudio" in the "MyPrefs1" preferences and starts
 * progressUpdater, which keeps position, the seek bar and the elapsed-time text in step with the
 * player. Forward and backward move by skipInterval, which the interval buttons set, and save the
 * new position. Leaving by back or the home arrow saves position, may show the interstitial ad and
 * stops the player, and onDestroy then removes the updater and releases the player.
 */
package nordemex.Book;

import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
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

import java.util.concurrent.TimeUnit;

import nordemex.TheBodyKeepstheScore.R;

public class audiobook extends AppCompatActivity {
    /**
     * Replaced in onCreate by the stored "ADSHOWN" value. "INVISIBLE" hides the native ad and
     * skips all ad loading, while onBackPressed shows the interstitial only for exactly "VISIBLE",
     * so the default "0" loads ads but shows no interstitial there.
     */
    String adState = "0";
    private static int playStarted;
    private MediaPlayer mediaPlayer;
    private TextView songTimeText;
    private TextView networkText;
    private ImageButton playButton, pauseButton, forwardButton, backwardButton;
    private InterstitialAd interstitialAd;
    TemplateView adView;
    /**
     * Milliseconds read from "lasttimeaudio" each time play is pressed, with "0" when nothing has
     * been saved yet.
     */
    int lastSavedTime = 0;
    private TextView startTimeText;
    /**
     * Both are in milliseconds. Because they are static, they outlive this activity instance, so a
     * later visit starts with the values left by the earlier one until play resets them.
     */
    private static int position, duration;

    private Button hourButton, min15Button, min5Button, min1Button, sec15Button, sec5Button, clearTimeButton;
    private SeekBar seekBar;
    private boolean pendingFlag = false;
    /**
     * The jump length in milliseconds, chosen by the interval buttons. A value of 0 means none is
     * chosen, and forward and backward then only show a toast. Being static, the choice survives
     * reopening the screen in the same process.
     */
    private static int skipInterval;
    private final Handler timerHandler = new Handler();
    /**
     * Created on the main thread, so progressUpdater runs there and may touch views directly.
     */
    private Handler handler = new Handler();

    /**
     * Static, and reassigned both in onCreate and on every play press.
     */
    static SharedPreferences prefs;

    /**
     * Runs every 100 ms once play is pressed and reposts itself until the screen is destroyed, so
     * it keeps running after pause and after stop.
     */
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            position = mediaPlayer.getCurrentPosition();
            System.out.println("sTime=" + position);
            // Float division keeps the fraction from truncating to 0. For example, 90,000 ms of
            // 600,000 ms gives 0.15 × 100 = 15 on the bar. duration is set by the play press
            // before the first run.
            seekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / duration) * 100));
            // Hours, then the leftover minutes and seconds. For example, 3,725,000 ms gives 1 hr,
            // 62 − 60 = 2 min and 3,725 − 3,720 = 5 sec.
            startTimeText.setText(String.format("%d hr,%d min, %d sec",
                    TimeUnit.MILLISECONDS.toHours(position),
                    TimeUnit.MILLISECONDS.toMinutes(position) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(position)),
                    TimeUnit.MILLISECONDS.toSeconds(position) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(position))));
            handler.postDelayed(this, 100);
        }
    };

    @Override
    public void onBackPressed() {
        // The interstitial is shown only when the stored flag is exactly "VISIBLE" and the load
        // callback has set the ad. A failed load leaves it null, and only a log line is written.
        if (adState.equals("VISIBLE")) {
            if (interstitialAd != null) {
                interstitialAd.show(audiobook.this);
            } else {
                Log.d("TAG", "The interstitial ad wasn't ready yet.");
            }
        }
        // No player exists when the screen was opened without a connection
        if (mediaPlayer != null) {
            // Reading the player directly avoids saving a value up to 100 ms older than the
            // updater's last write.
            position = mediaPlayer.getCurrentPosition();
        }
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs1", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Stored as a string to match the Integer.parseInt read done on play.
        editor.putString("lasttimeaudio", String.valueOf(position));
        editor.apply();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        finish();
        super.onBackPressed();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.applyTheme(this, getApplicationContext());
        setContentView(R.layout.audiobook);

        Toolbar actionBar = findViewById(R.id.toolbar);
             setSupportActionBar(actionBar);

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
        networkText = findViewById(R.id.net);
        hourButton = findViewById(R.id.hr);
        min15Button = findViewById(R.id.min15);
        min5Button = findViewById(R.id.min5);
        min1Button = findViewById(R.id.min1);
        sec15Button = findViewById(R.id.sec15);
        sec5Button = findViewById(R.id.sec5);
        clearTimeButton = findViewById(R.id.cleartime);

        if (ConnectivityChecker.isConnected(getApplicationContext())) {
            // MediaPlayer.create prepares the stream synchronously and returns null if preparation
            // fails; the controls that use it are then left disabled.
            mediaPlayer = MediaPlayer.create(this, Uri.parse(getString(R.string.app_url) +
                    getString(R.string.appNumber).concat(".App/")
                    + getString(R.string.appNumber).concat(".audio.mp3")));
            //Resource to be played
            playButton.setEnabled(mediaPlayer != null);
            forwardButton.setEnabled(mediaPlayer != null);
            backwardButton.setEnabled(mediaPlayer != null);
            // This is undone at the later setEnabled(false) in both branches, so pause becomes
            // usable only after play is pressed.
            pauseButton.setEnabled(true);
            networkText.setText("Connected");
            networkText.setTextColor(this.getResources().getColor(R.color.green));
        } else {

            networkText.setText("No Internet Connection");
            networkText.setTextColor(this.getResources().getColor(R.color.red));
            pauseButton.setEnabled(false);
            playButton.setEnabled(false);
            forwardButton.setEnabled(false);
            backwardButton.setEnabled(false);
        }
        seekBar = findViewById(R.id.sBar);
        seekBar.setClickable(false);
        // Pause starts disabled whether or not a connection was found.
        pauseButton.setEnabled(false);
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs1", MODE_PRIVATE);
       // The pause, forward and backward listeners share this one editor. Each apply writes to
       // memory at once and to disk in the background.
       final SharedPreferences.Editor editor = sharedPreferences.edit();
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prefs = getSharedPreferences("MyPrefs1", MODE_PRIVATE);
                // A stored value that is not a whole number makes parseInt throw
                // NumberFormatException here.
                lastSavedTime = Integer.parseInt(prefs.getString("lasttimeaudio", "0"));
                Toast.makeText(audiobook.this, "Playing Audio", Toast.LENGTH_SHORT).show();
                // Playback starts at the player's own current position and then jumps to the saved
                // one a few lines below. duration is read only once the player is running.
                mediaPlayer.start();
                duration = mediaPlayer.getDuration();
                System.out.println("eTime()=" + duration);
                System.out.println("CurrentPosition()=" + mediaPlayer.getCurrentPosition());
                // Each play press resets position to the saved value, so play after pause resumes
                // from what pause stored.
                position = lastSavedTime;
                System.out.println("lasttimeaudio=" + lastSavedTime);
                if (playStarted == 0) {
                    playStarted = 1;
                }
                // The total length is shown in the same hr/min/sec form as the elapsed time.
                songTimeText.setText(String.format("%d hr,%d min, %d sec",
                        TimeUnit.MILLISECONDS.toHours(duration),
                        TimeUnit.MILLISECONDS.toMinutes(duration) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(duration)),
                        TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration))));
                // "Waiting" stays until the updater's first run, 100 ms later, replaces it with
                // the elapsed time.
                startTimeText.setText("Waiting");
                mediaPlayer.seekTo(position);
                // Starts the self-reposting 100 ms loop, which is removed only in onDestroy.
                handler.postDelayed(progressUpdater, 100);
                pauseButton.setEnabled(true);
                playButton.setEnabled(false);
                playButton.setBackgroundColor(getResources().getColor(R.color.green));
                pauseButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            }
        });
        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saves the position last written by the updater, which can be up to 100 ms behind
                // the player.
                editor.putString("lasttimeaudio", String.valueOf(position));
                editor.apply();
                mediaPlayer.pause();
                pauseButton.setEnabled(false);
                playButton.setEnabled(true);
                Toast.makeText(getApplicationContext(), "Pausing Audio", Toast.LENGTH_SHORT).show();
                pauseButton.setBackgroundColor(getResources().getColor(R.color.green));
                playButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            }
        });
        forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current position is saved before the jump check, so it is stored even when
                // the jump is refused.
                editor.putString("lasttimeaudio", String.valueOf(position));
                editor.apply();
                //check if we can jump forward by the selected interval
                if (skipInterval > 0) {
                    // The jump must not pass the end. For example, 50,000 + 15,000 = 65,000
                    // against a 60,000 duration is refused with a toast, while landing exactly on
                    // 60,000 is allowed.
                    if ((position + skipInterval) <= duration) {
                        //forward song
                        position = position + skipInterval;
                        mediaPlayer.seekTo(position);
                        editor.putString("lasttimeaudio", String.valueOf(position));
                        editor.apply();
                    } else {
                        Toast.makeText(getApplicationContext(), "Cannot jump forward", Toast.LENGTH_SHORT).show();
                    }
                    // Play is enabled after any skip attempt with an interval chosen, whether or
                    // not the jump happened and whether or not audio is running.
                    if (!playButton.isEnabled()) {
                        playButton.setEnabled(true);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Select forward time", Toast.LENGTH_SHORT).show();
                }
            }
        });
        backwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editor.putString("lasttimeaudio", String.valueOf(position));
                editor.apply();
                //check if we can jump back by the selected interval
                if (skipInterval > 0) {
                    // The result must stay above zero. For example, 15,000 − 15,000 = 0 is
                    // refused, while 20,000 − 15,000 = 5,000 seeks to 5 seconds.
                    if ((position - skipInterval) > 0) {
                        //rewind song
                        position = position - skipInterval;
                        mediaPlayer.seekTo(position);
                        editor.putString("lasttimeaudio", String.valueOf(position));
                        editor.apply();
                    } else {
                        Toast.makeText(getApplicationContext(), "Cannot jump backward", Toast.LENGTH_SHORT).show();
                    }
                    // The same re-enabling of play as in the forward listener.
                    if (!playButton.isEnabled()) {
                        playButton.setEnabled(true);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Select backward time", Toast.LENGTH_SHORT).show();
                }
            }
        });

        hourButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each interval button sets skipInterval in milliseconds (3,600,000 here), colours
                // itself green and resets the other five to colorPrimary, so exactly one choice is
                // highlighted.
                skipInterval = (3600 * 1000);
                hourButton.setBackgroundColor(getResources().getColor(R.color.green));
                min15Button.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                min5Button.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                min1Button.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                sec15Button.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                sec5Button.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

            }
        });
        min15Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 15 × 60 × 1000 = 900,000 ms.
                skipInterval = (15 * 60 * 1000);
                min15Button.setBackgroundColor(getResources().getColor(R.color.green));
                hourButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                min5Button.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                min1Button.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                sec15Button.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                sec5Button.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            }
        });
        min5Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 5 × 60 × 1000 = 300,000 ms.
                skipInterval = (5 * 60 * 1000);
                min5Button.setBackgroundColor(getResources().getColor(R.color.green));
                min15Button.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                hourButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                min1Button.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                sec15Button.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                sec5Button.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            }
        });
        min1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 60 × 1000 = 60,000 ms.
                skipInterval = (60 * 1000);
                min1Button.setBackgroundColor(getResources().getColor(R.color.green));
                min15Button.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                min5Button.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                hourButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                sec15Button.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                sec5Button.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            }
        });
        sec15Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 15 × 1000 = 15,000 ms.
                skipInterval = (15 * 1000);
                sec15Button.setBackgroundColor(getResources().getColor(R.color.green));
                min15Button.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                min5Button.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                min1Button.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                hourButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                sec5Button.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            }
        });
        sec5Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 5 × 1000 = 5,000 ms.
                skipInterval = (5 * 1000);
                sec5Button.setBackgroundColor(getResources().getColor(R.color.green));
                min15Button.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                min5Button.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                min1Button.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                sec15Button.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                hourButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

            }
        });
        clearTimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returning to 0 makes forward and backward ask for an interval again, and every
                // interval button goes back to colorPrimary.
                skipInterval = 0;
                sec5Button.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                min15Button.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                min5Button.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                min1Button.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                sec15Button.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                hourButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            }

        });


        prefs = getSharedPreferences("MyPrefs1", MODE_PRIVATE);
        // The flag decides whether any ad code runs on this screen. Only "INVISIBLE" skips it, and
        // any other value, including the default "0", loads ads.
        adState = prefs.getString("ADSHOWN", "0");
        adView = findViewById(R.id.adView);

        if (adState.equals("INVISIBLE")) {
            adView.setVisibility(View.GONE);
            System.out.println("item has been purchased:" + adState);
        }
        else
        {
            System.out.println("item has not been purchased:" + adState);
            // The completion callback is empty, so the loads below are started without waiting for
            // initialization to finish.
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });

            AdLoader adLoader = new AdLoader.Builder(this, getString(R.string.nativeAd))
                    .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                        @Override
                        public void onNativeAdLoaded(NativeAd nativeAd) {
                            // adView is made visible only after a native ad has arrived.
                            adView.setVisibility(View.VISIBLE);
                            TemplateStyle styles = new
                                    TemplateStyle.Builder().withBackgroundColor((ColorDrawable) null).build();
                            adView.setStyles(styles);
                            adView.setNativeAd(nativeAd);
                        }
                    }).build();
                    adLoader.loadAd(new AdRequest.Builder().build());


            AdRequest adRequest = new AdRequest.Builder().build();
            // The interstitial loads asynchronously. The field stays null until onAdLoaded, so an
            // early exit skips showing it.
            InterstitialAd.load(
                    this, getString(R.string.admob_interstitial_1), adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            Log.i("TAG", loadAdError.getMessage());
                            // A failed load leaves the field null, so both exit paths only log
                            // instead of showing an ad.
                            interstitialAd = null;
                        }

                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd ad) {
                            // The interstitial ad is loaded.
                            interstitialAd = ad;
                            Log.i("TAG", "onAdLoaded");
                        }
                    });
        }
    }

    @Override
    protected void onDestroy() {
        // The loop is removed first so that no queued run reads a released player.
        handler.removeCallbacks(progressUpdater);
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // finish only schedules teardown, so the ad display, save and stop below still run.
            finish();

            // Unlike the back button, this path does not check adState. Because loading is skipped
            // for "INVISIBLE", interstitialAd stays null in that case.
            if (interstitialAd != null) {
                interstitialAd.show(audiobook.this);

            } else {
                Log.d("TAG", "The interstitial ad wasn't ready yet.");
            }
            SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs1", MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // Saves the position as last written by the updater, not a fresh read from the player
            // as the back button does.
            editor.putString("lasttimeaudio", String.valueOf(position));
            editor.apply();
            if (mediaPlayer != null) {
                mediaPlayer.stop();
            }
            finish();
        }
        // Every item, including home, is passed on to the superclass for its result.
        return super.onOptionsItemSelected(item);
    }
}
