/*
 * Binds the payment result screen's views and provides intent builders for opening it, through the
 * AndroidAnnotations notifier API. While the parent's onCreate runs, this instance's notifier is
 * the current one and holds this listener; the earlier notifier is then restored and the layout
 * set. Each setContentView call triggers onViewChanged, which looks up every view by id and then
 * runs initViews. A builder can start the screen from a context, a platform fragment or an
 * androidx fragment.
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
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import cn.com.brivonia.chexuetang.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PayResultActivity_
    extends PayResultActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping first matters, because init_ registers with whichever notifier is current at
        // that moment.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Because the layout is set after super.onCreate, the view fields are still null there and
        // initViews has not yet read the isSuccess extra.
        setContentView(R.layout.activity_pay_result);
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
        // Each notify re-binds the fields and re-runs initViews, which reads the extra again and
        // re-attaches the click listeners.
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
     * Each factory wraps its argument in a new builder.
     */
    public static PayResultActivity_ .IntentBuilder_ intent(Context context) {
        return new PayResultActivity_ .IntentBuilder_(context);
    }

    public static PayResultActivity_ .IntentBuilder_ intent(Fragment supportFragment) {
        return new PayResultActivity_ .IntentBuilder_(supportFragment);
    }

    public static PayResultActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new PayResultActivity_ .IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        title_img_back = ((ImageView) hasViews.internalFindViewById(R.id.title_img_back));
        image_pay_state = ((ImageView) hasViews.internalFindViewById(R.id.image_pay_state));
        btn_start_study = ((Button) hasViews.internalFindViewById(R.id.btn_start_study));
        text_pay_state = ((TextView) hasViews.internalFindViewById(R.id.text_pay_state));
        title_bar_name = ((TextView) hasViews.internalFindViewById(R.id.title_bar_name));
        // initViews runs after the lookups because it sets text and listeners on these fields.
        initViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<PayResultActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PayResultActivity_.class);
        }

        /**
         * The fragment's activity serves as the context, and the fragment is kept so results are
         * delivered to it.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), PayResultActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), PayResultActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Prefers the androidx fragment, then the platform fragment, then an Activity context;
            // a context that is not an Activity starts the screen with no result and ignores
            // requestCode.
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
