// Stand-in for the Google Mobile Ads SDK, which no registry here serves: the published names
// the app calls, nothing more; no request leaves the machine.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(String message) {
        super(message);
    }
}
