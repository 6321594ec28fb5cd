// Stand-in for the Google Mobile Ads SDK, which no registry here serves: the published names
// the app calls, nothing more; no request leaves the machine.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** An empty view of a banner's height (the anchored banner's usual 50dp): it shows nothing here. */
public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int bannerHeight = Math.round(50 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(bannerHeight, heightMeasureSpec));
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    /**
     * This does nothing here, whereas the SDK fetches a banner.
     */
    public void loadAd(AdRequest adRequest) {
    }
}
