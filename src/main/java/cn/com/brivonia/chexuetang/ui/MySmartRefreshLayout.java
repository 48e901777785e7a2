package cn.com.brivonia.chexuetang.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

/**
 * @Description 重写SmartRefreshLayout
 */
public class MySmartRefreshLayout extends SmartRefreshLayout {

    public static final int TYPE_FRESH = 0;
    public static final int TYPE_LOAD_MORE = 1;

    /**
     * type picks the action. TYPE_FRESH finishes the refresh with success. TYPE_LOAD_MORE finishes
     * loading at once, with success and noMoreData. Other values do nothing, and noMoreData has
     * no effect on a refresh.
     */
    public void finish(int type, boolean success, boolean noMoreData) {
        if (TYPE_FRESH == type) {
            finishRefresh(success);
        } else if (TYPE_LOAD_MORE == type) {
            finishLoadMore(0, success, noMoreData);
        }
    }

    /**
     * Delegates so init() runs whether the view is made in code or inflated.
     */
    public MySmartRefreshLayout(Context context) {
        this(context, null);
    }

    public MySmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    private void init() {
        //下拉阻尼系数
        setDragRate(0.5f);
        //回弹动画时长（毫秒）
        setReboundDuration(300);
        setEnableOverScrollBounce(true);
        //设置头部
        setRefreshHeader(new ClassicsHeader(getContext()));
        //设置底部
        setRefreshFooter(new ClassicsFooter(getContext()));
        setDisableContentWhenRefresh(false);//是否在刷新的时候禁止列表的操作
        setDisableContentWhenLoading(false);//是否在加载的时候禁止列表的操作
        setEnableOverScrollDrag(true);//是否启用越界拖动（仿苹果效果）
    }


}
