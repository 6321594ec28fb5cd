/*
 * Shows a full-screen app open ad when the app process comes to the foreground. The constructor
 * registers the instance on the process lifecycle and on the application's activity callbacks;
 * those callbacks keep currentActivity at the latest started or resumed activity, and the process
 * ON_START event calls showAdIfAvailable. That method shows a loaded ad or starts a load, and
 * dismissing an ad clears it and loads the next, so each foreground return uses the ad fetched
 * after the previous one.
 */
package nordemex.Book;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import nordemex.TheBodyKeepstheScore.R;

public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    /**
     * Static, so it is shared by every instance and keeps a second ad from showing while one is on
     * screen.
     */
    private static boolean isAdShowing = false;

    /**
     * Static and overwritten by each new instance from the same string resource.
     */
    private static String adUnitId;
    private AppOpenAd appOpenAd = null;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private Activity currentActivity;
    private final MainActivity mainActivity;

    public AppOpenManager(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
        // Adding the observer replays ON_START if the process is already started, so the first
        // load is triggered through onStart and showAdIfAvailable.
        ProcessLifecycleOwner.get()
                .getLifecycle()
                .addObserver(this);
        mainActivity.getApplication().registerActivityLifecycleCallbacks(this);

       adUnitId = mainActivity.getString(R.string.openadd);
    }

    private AdRequest createAdRequest()
    {
        return new AdRequest.Builder().build();
    }

    public void loadAd() {
        // Skips loading while an ad is held, so repeated starts do not replace a loaded ad.
        if (isAdAvailable()) {
            return;
        }
        loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                // Called when an app open ad has loaded.
                appOpenAd = ad;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Called when an app open ad has failed to load.
            }
        };
        // The load uses mainActivity as context and asks for a portrait ad; the result arrives
        // later through loadCallback.
        AppOpenAd.load(mainActivity, adUnitId,createAdRequest(),
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                loadCallback);
    }

    public boolean isAdAvailable() {
        // Check if ad exists and can be shown.
        return appOpenAd != null ;
    }

    /** Shows the ad if one isn't already showing. */
    public void showAdIfAvailable() {
        // Only show ad if there is not already an app open ad currently showing
        // and an ad is available.
        if (!isAdShowing && isAdAvailable()) {
            Log.d("AppOpenManager", "Will show ad.");

            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Set the reference to null so isAdAvailable() returns false.
                            appOpenAd = null;
                            isAdShowing = false;

                            // Fetches the next ad right away so one can be ready for the next
                            // foreground return.
                            loadAd();
                        }

                        // On a failure to show, appOpenAd stays set and isAdShowing stays false,
                        // so the same ad is tried again on the next start.
                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {}

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Called when fullscreen content is shown.
                            isAdShowing = true;
                        }
                    };
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            // Shows on whichever activity was last started or resumed.
            appOpenAd.show(currentActivity);
        } else {
            Log.d("AppOpenManager", "Can not show ad.");
            loadAd();
        }
    }



    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared when any activity is destroyed and set again by the next start or resume.
        currentActivity = null;
    }

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {}


    /**
     * Fires when the first activity of the process starts, including each return from the
     * background.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        showAdIfAvailable();
        Log.d("AppOpenManager", "onStart");
    }


}
