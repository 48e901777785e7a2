// Stand-in for RefreshRelativeLayout (com.mbg.library), not served by Maven: the pull-down header
// that shows a spinner and a text while refreshing.
package com.mbg.library;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class DefaultPositiveRefreshers {

    public static class PositiveRefresherWithText {
        private final boolean showTime;
        private TextView textView;

        public PositiveRefresherWithText(boolean showTime) {
            this.showTime = showTime;
        }

        View createView(Context context) {
            LinearLayout box = new LinearLayout(context);
            box.setGravity(Gravity.CENTER);
            int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
            box.setPadding(pad, pad, pad, pad);
            box.addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
            textView = new TextView(context);
            textView.setText("正在刷新...");
            textView.setPadding(pad, 0, 0, 0);
            box.addView(textView);
            return box;
        }
    }
}
