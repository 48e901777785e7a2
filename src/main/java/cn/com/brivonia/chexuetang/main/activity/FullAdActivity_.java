/*
 * Subclass that binds the ad screen's view and provides intent builders. onCreate installs its own
 * view-change notifier, registers this activity, runs the parent onCreate, restores the earlier
 * notifier and then sets the layout. Every setContentView override fires the notifier, and
 * onViewChanged then binds flContainer and starts loadAd. IntentBuilder_ launches the screen from
 * a context, a platform fragment or a support fragment.
 */
package cn.com.brivonia.chexuetang.main.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.app.ActivityCompat;

import cn.com.brivonia.chexuetang.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FullAdActivity_ extends FullAdActivity implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must surround init_ so that registration attaches this activity to its own
        // notifier rather than the current one; the earlier notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last fires onViewChanged, so flContainer is bound and loadAd runs at
        // the end of onCreate.
        setContentView(cn.com.brivonia.chexuetang.R.layout.full_ad_activity);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a wrong expected type fails with a ClassCastException where
        // the result is used.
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

    public static FullAdActivity_.IntentBuilder_ intent(Context context) {
        return new FullAdActivity_.IntentBuilder_(context);
    }

    public static FullAdActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new FullAdActivity_.IntentBuilder_(fragment);
    }

    public static FullAdActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new FullAdActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs after every setContentView call, so replacing the content view would arm another
        // timeout and request another ad.
        flContainer = (FrameLayout) hasViews.internalFindViewById(R.id.flContainer);
        loadAd();
    }


    public static class IntentBuilder_ extends ActivityIntentBuilder<FullAdActivity_.IntentBuilder_> {

        private Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, FullAdActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Takes the fragment's host activity as the context, so the fragment must be attached
            // when the builder is made.
            super(fragment.getActivity(), FullAdActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), FullAdActivity_.class);
            fragmentSupport = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Prefers the support fragment and then the platform fragment so that the result
            // reaches the fragment. Without either, an Activity context starts for a result, and
            // any other context starts plainly, so requestCode is ignored.
            if (fragmentSupport != null) {
                fragmentSupport.startActivityForResult(intent, requestCode, lastOptions);
            } else if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent, lastOptions);
                }
            }
            return new PostActivityStarter(context);
        }

    }
}
