/*
 * Subclass that sets the layout, binds the view fields of PaySelectActivity and only then runs
 * initViews, and builds intents that start this class. onCreate makes its own
 * OnViewChangedNotifier current while init_ registers this activity as a listener, restores the
 * earlier notifier, and then sets the layout. Each setContentView overload notifies the listener,
 * so onViewChanged looks up every view by id and calls initViews. IntentBuilder_ targets this
 * class and starts it from a support fragment, a framework fragment, an activity or a plain
 * context.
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
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import cn.com.brivonia.chexuetang.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PaySelectActivity_ extends PaySelectActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ goes to whichever notifier is current, so onViewChangedNotifier_
        // is swapped in first and the earlier one put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
                .replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after super.onCreate triggers onViewChanged and so initViews, which
        // means the order extras are read during onCreate.
        setContentView(R.layout.activity_pay_select);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    public static PaySelectActivity_.IntentBuilder_ intent(Context context) {
        return new PaySelectActivity_.IntentBuilder_(context);
    }

    public static PaySelectActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new PaySelectActivity_.IntentBuilder_(fragment);
    }

    public static PaySelectActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new PaySelectActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        title_img_back = ((ImageView) hasViews.internalFindViewById(R.id.title_img_back));
        image_ali_paySelect = ((ImageView) hasViews.internalFindViewById(R.id.image_ali_paySelect));
        image_wx_select = ((ImageView) hasViews.internalFindViewById(R.id.image_wx_select));
        tv_order_num = ((TextView) hasViews.internalFindViewById(R.id.tv_order_num));
        tv_buy_time = ((TextView) hasViews.internalFindViewById(R.id.tv_buy_time));
        tv_to_time = ((TextView) hasViews.internalFindViewById(R.id.tv_to_time));
        text_pay_money = ((TextView) hasViews.internalFindViewById(R.id.text_pay_money));
        text_course_name = ((TextView) hasViews.internalFindViewById(R.id.text_course_name));
        title_bar_name = ((TextView) hasViews.internalFindViewById(R.id.title_bar_name));
        layout_aliPay_select = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_aliPay_select));
        layout_wxPay_select = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_wxPay_select));
        btn_pay_ok = ((Button) hasViews.internalFindViewById(R.id.btn_pay_ok));
        // Runs last so every field it uses has already been looked up.
        initViews();
    }

    /**
     * Holds whichever fragment built it, so startForResult can route the result back to that
     * fragment.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<PaySelectActivity_.IntentBuilder_> {

        private Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PaySelectActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), PaySelectActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), PaySelectActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (fragment != null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent, lastOptions);
                }
            }
            // Returned for follow-up calls after the start, bound to the builder's context.
            return new PostActivityStarter(context);
        }
    }
}
