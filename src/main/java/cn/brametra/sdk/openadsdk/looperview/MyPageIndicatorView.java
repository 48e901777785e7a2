/*
 * PageIndicatorView subclass that forwards all four constructors unchanged and makes
 * onPageSelected a no-op, so a ViewPager selecting a page does not move this indicator; its
 * selection changes only through other calls such as setSelection.
 */
package cn.brametra.sdk.openadsdk.looperview;

import android.content.Context;
import android.util.AttributeSet;

import com.rd.PageIndicatorView;

public class MyPageIndicatorView extends PageIndicatorView {

    public MyPageIndicatorView(Context context) {
        super(context);
    }

    public MyPageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyPageIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyPageIndicatorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onPageSelected(int position) {
    }
}
