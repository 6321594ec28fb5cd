// Stand-in for the Google Mobile Ads SDK, which no registry here serves: the published names
// the app calls, nothing more; no request leaves the machine.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
