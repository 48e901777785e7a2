/*
 * ListView with a text header and footer that act as refresh and load-more indicators. The
 * refreshing and loading flags let each action fire once until stopRefresh or stopLoadMore clears
 * it; the header shows while refreshing, and the footer shows only while load-more is on. A
 * refresh starts when a touch lifts more than PULL_DISTANCE pixels below where it went down while
 * position 0 is visible; load-more starts when scrolling stops with the last position visible, or
 * when the footer is tapped.
 */
package cn.com.brivonia.chexuetang.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with pull-to-refresh and load-more. Pulling down at the top asks the listener to
 * refresh; reaching the end (when load-more is on) or tapping the footer asks it to load more.
 * stopRefresh/stopLoadMore end each one.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
    /**
     * Raw pixels, not dp, so the pull this needs depends on screen density.
     */
    private static final int PULL_DISTANCE = 120;
    private final TextView headerView;
    private final TextView footerView;
    private IXListViewListener listener;
    private boolean pullLoadEnable;
    private boolean refreshing;
    private boolean loading;
    /**
     * -1 means no touch is being tracked, so a lift without a recorded DOWN cannot start a
     * refresh.
     */
    private float downY = -1;
    private String refreshTime = "";

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerView = new TextView(context);
        headerView.setGravity(Gravity.CENTER);
        headerView.setPadding(0, 20, 0, 20);
        headerView.setVisibility(GONE);
        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        footerView.setPadding(0, 20, 0, 20);
        footerView.setText("查看更多");
        footerView.setOnClickListener(v -> startLoadMore());
        // The header is added at construction, before any adapter, as a non-selectable row that
        // stays hidden until a refresh.
        addHeaderView(headerView, null, false);
        // super is used because the list serves as its own scroll listener to detect reaching the
        // end.
        super.setOnScrollListener(this);
    }

    @Override
    public void setAdapter(android.widget.ListAdapter adapter) {
        // The footer is added at the first setAdapter only; the count check keeps a second call
        // from adding it again, and its visibility follows any setPullLoadEnable made earlier.
        if (getFooterViewsCount() == 0) {
            addFooterView(footerView, null, false);
            footerView.setVisibility(pullLoadEnable ? VISIBLE : GONE);
        }
        super.setAdapter(adapter);
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        footerView.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setRefreshTime(String time) {
        // null becomes empty, which makes startRefresh leave out the last-update line.
        refreshTime = time == null ? "" : time;
    }

    public void stopRefresh() {
        refreshing = false;
        headerView.setVisibility(GONE);
    }

    public void stopLoadMore() {
        loading = false;
        // Restores the idle footer text; stopRefresh instead hides the header.
        footerView.setText("查看更多");
    }

    private void startRefresh() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        headerView.setText("正在刷新..." + (refreshTime.isEmpty() ? "" : "\n上次更新：" + refreshTime));
        headerView.setVisibility(VISIBLE);
        if (listener != null) {
            listener.onRefresh();
        }
    }

    private void startLoadMore() {
        // Nothing happens when disabled, so an idle scroll at the end or a tap on the hidden
        // footer cannot trigger it, and nothing while loading, so repeated triggers do not stack
        // requests.
        if (!pullLoadEnable || loading) {
            return;
        }
        loading = true;
        footerView.setText("正在加载...");
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Position 0 is the header, so this means the list top is showing; e.g. DOWN at
                // 300 and UP at 450 is 150 > 120 and refreshes, while UP at 400 does not.
                if (downY >= 0 && getFirstVisiblePosition() == 0 && ev.getRawY() - downY > PULL_DISTANCE) {
                    startRefresh();
                }
                downY = -1;
                break;
            default:
                break;
        }
        // Always passed on to ListView so normal scrolling and clicks still work.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the header and footer, so this fires when the last position, the
        // footer once added, is in view; with a short list that fits the screen it fires each time
        // scrolling stops.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() >= getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
