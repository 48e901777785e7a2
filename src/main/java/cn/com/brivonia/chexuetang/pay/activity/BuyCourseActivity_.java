/*
 * Binds the purchase screen's views and offers intent builders for starting it, using the
 * AndroidAnnotations notifier API. onCreate makes this screen's notifier the current one while the
 * parent's onCreate runs, then restores the previous one and sets the layout. Every setContentView
 * call notifies the listener, whose onViewChanged looks up each view by id and then calls
 * initViews. The builder can start the screen from a context, a platform fragment or an androidx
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
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import cn.com.brivonia.chexuetang.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BuyCourseActivity_
    extends BuyCourseActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers with whichever notifier is current, so the swap must come first;
        // restoring the earlier notifier afterwards leaves other screens' notifiers untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last, so the view fields are still null during super.onCreate and are
        // bound only by this call.
        setContentView(R.layout.activity_buy_course);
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
        // Each call re-runs onViewChanged, so initViews and its order request run again whenever
        // the content view is replaced.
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
     * Static entry points; each one wraps its argument in a new builder.
     */
    public static BuyCourseActivity_ .IntentBuilder_ intent(Context context) {
        return new BuyCourseActivity_ .IntentBuilder_(context);
    }

    public static BuyCourseActivity_ .IntentBuilder_ intent(Fragment supportFragment) {
        return new BuyCourseActivity_ .IntentBuilder_(supportFragment);
    }

    public static BuyCourseActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new BuyCourseActivity_ .IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        btn_buy = ((Button) hasViews.internalFindViewById(R.id.btn_buy));
        text_course_name = ((TextView) hasViews.internalFindViewById(R.id.text_course_name));
        text_course_money = ((TextView) hasViews.internalFindViewById(R.id.text_course_money));
        text_course_time = ((TextView) hasViews.internalFindViewById(R.id.text_course_time));
        text_course_int = ((TextView) hasViews.internalFindViewById(R.id.text_course_int));
        text_buyTp = ((TextView) hasViews.internalFindViewById(R.id.text_buyTp));
        title_bar_name = ((TextView) hasViews.internalFindViewById(R.id.title_bar_name));
        title_img_back = ((ImageView) hasViews.internalFindViewById(R.id.title_img_back));
        // initViews comes after all the lookups because both it and the order callback use the
        // fields set above.
        initViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<BuyCourseActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, BuyCourseActivity_.class);
        }

        /**
         * Uses the fragment's activity as the context and keeps the fragment so the result goes
         * back to it.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), BuyCourseActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), BuyCourseActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tries the androidx fragment first, then the platform fragment, then an Activity
            // context. A plain context cannot receive results, so in that case the screen starts
            // with startActivity and the request code is dropped.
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
