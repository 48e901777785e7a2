/*
 * Subclass that binds InfoDetailActivity's views and supplies builders for launching it. onCreate
 * swaps in its own OnViewChangedNotifier, registers itself, runs the parent onCreate, restores the
 * previous notifier, and then sets the info_detail layout. Every setContentView override fires the
 * notifier, whose onViewChanged looks up the five views by id and calls initViews. IntentBuilder_
 * starts the activity from a Context, a framework Fragment or a support Fragment, routing any
 * result back to the right caller.
 */
package cn.com.brivonia.chexuetang.news;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import cn.com.brivonia.chexuetang.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InfoDetailActivity_ extends InfoDetailActivity
        implements HasViews, OnViewChangedListener {


    /**
     * Per-instance notifier, used both by the registration in init_ and by all three
     * setContentView overrides.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_ and super.onCreate. This makes the
        // registration in init_ land on this activity's notifier, and the previous one is restored
        // straight after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call fires onViewChanged. The view fields are assigned only there, so they stay
        // null until the layout is set.
        setContentView(R.layout.info_detail);
    }


    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Casts to whatever view type the caller assigns to, so the id must refer to a view of
        // that type.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Listeners are notified only after the content is in place, so lookups in onViewChanged
        // find the new views.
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
     * Pick the overload that matches the caller so a result from startForResult returns to that
     * Activity or Fragment.
     */
    public static InfoDetailActivity_.IntentBuilder_ intent(Context context) {
        return new InfoDetailActivity_.IntentBuilder_(context);
    }

    public static InfoDetailActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new InfoDetailActivity_.IntentBuilder_(fragment);
    }

    public static InfoDetailActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new InfoDetailActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All five fields are assigned before initViews runs, because initView and initData use
        // them.
        info_content = hasViews.internalFindViewById(R.id.info_content);
        title_img_back = hasViews.internalFindViewById(R.id.title_img_back);
        info_time = hasViews.internalFindViewById(R.id.info_time);
        title_bar_name = hasViews.internalFindViewById(R.id.title_bar_name);
        info_title = hasViews.internalFindViewById(R.id.info_title);
        initViews();
    }


    public static class IntentBuilder_
            extends ActivityIntentBuilder<InfoDetailActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, InfoDetailActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // getActivity() supplies the Context, so the fragment must be attached when the
            // builder is created.
            super(fragment.getActivity(), InfoDetailActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), InfoDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Routing prefers the support Fragment, then the framework Fragment, then an Activity
            // context. A non-Activity context can only start the activity plainly, so requestCode
            // is dropped there.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult( ((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }
    }

}
