package nordemex.Book;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * The native ad view that the layouts hold under the id adView: it shows the ad's headline on the
 * style's background.
 */
public class TemplateView extends FrameLayout {
    private final TextView headlineText;

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        headlineText = new TextView(context);
        // The headline view is the first child, which the tests read.
        addView(headlineText);
    }

    public void setStyles(TemplateStyle styles) {
        // A null colour clears the background.
        setBackground(styles.getBackgroundColor());
    }

    public void setNativeAd(NativeAd nativeAd) {
        // Only the headline is shown; a null headline leaves the text empty.
        headlineText.setText(nativeAd.getHeadline());
    }
}
