/*
 * Stand-in for the banner facade of the brametra open ad SDK (cn.brametra.sdk.openadsdk.ad), which
 * is not part of this source and whose ad service cannot be had: it loads no ad.
 * The banner slot of a layout; with no ad it stays empty, and there is nothing to refresh.
 */
package cn.brametra.sdk.openadsdk.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startRefresh() {
    }

    public void stopRefresh() {
    }
}
