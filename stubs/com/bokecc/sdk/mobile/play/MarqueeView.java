// Stand-in for the bokecc CC video SDK (com.bokecc), proprietary with native code: the scrolling watermark view (shows nothing here).
package com.bokecc.sdk.mobile.play;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MarqueeView extends FrameLayout {
    public MarqueeView(Context context) {
        super(context);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
