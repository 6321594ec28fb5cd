// Stand-in for the Google Mobile Ads SDK, which no registry here serves: the published names
// the app calls, nothing more; no request leaves the machine.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** A plain, empty view: the banner has nothing to show here. */
public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    public void loadAd(AdRequest adRequest) {
    }
}
