// Stand-in for the Google Mobile Ads SDK, which no registry here serves: the published names
// the app calls, nothing more; no request leaves the machine.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;

/** Every load succeeds; showing only logs. */
public class InterstitialAd {
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        // Always succeeds synchronously, unlike the SDK's asynchronous load.
        callback.onAdLoaded(new InterstitialAd());
    }

    public void show(Activity activity) {
        Log.d("InterstitialAd", "shown on " + activity);
    }
}
