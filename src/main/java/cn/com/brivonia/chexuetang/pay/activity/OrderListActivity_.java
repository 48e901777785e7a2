/*
 * Binds the order list screen's views and builds intents to start it, through the
 * AndroidAnnotations view notifier. onCreate makes its own notifier current while the parent's
 * onCreate runs and registers itself there, then restores the earlier notifier and sets the
 * layout. Any setContentView call notifies the listener, and onViewChanged fills each view field
 * by id before running initViews. Builders accept a context, a platform fragment or an androidx
 * fragment.
 */
package cn.com.brivonia.chexuetang.pay.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import cn.com.brivonia.chexuetang.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OrderListActivity_
    extends OrderListActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * A notifier for this instance, which the layout calls report to.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must come before init_, because registering attaches this listener to the
        // current notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The fields stay null through super.onCreate; they are filled only when this call
        // notifies.
        setContentView(R.layout.activity_order_list);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after every layout change re-binds all the fields and re-runs initViews, which
        // sends another order list request.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Each factory returns a fresh builder tied to its argument.
     */
    public static OrderListActivity_ .IntentBuilder_ intent(Context context) {
        return new OrderListActivity_ .IntentBuilder_(context);
    }

    public static OrderListActivity_ .IntentBuilder_ intent(Fragment supportFragment) {
        return new OrderListActivity_ .IntentBuilder_(supportFragment);
    }

    public static OrderListActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new OrderListActivity_ .IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        title_bar_name = ((TextView) hasViews.internalFindViewById(R.id.title_bar_name));
        title_img_back = ((ImageView) hasViews.internalFindViewById(R.id.title_img_back));
        lv_orderList = ((ListView) hasViews.internalFindViewById(R.id.lv_orderList));
        btn_refresh = ((Button) hasViews.internalFindViewById(R.id.btn_refresh));
        rl_no_data = ((LinearLayout) hasViews.internalFindViewById(R.id.rl_no_data));
        rl_empty = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_empty));
        // initViews runs last because both it and the presenter callbacks use the fields set
        // above, such as rl_empty.
        initViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<OrderListActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, OrderListActivity_.class);
        }

        /**
         * The fragment's activity becomes the context, and the fragment is kept so results return
         * to it.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), OrderListActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), OrderListActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The order of preference is androidx fragment, platform fragment, then Activity
            // context; for any other context the screen starts without a result and requestCode is
            // ignored.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
