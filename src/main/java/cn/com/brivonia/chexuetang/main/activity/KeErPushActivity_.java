/*
 * Subclass that runs the fragment host's setup once its content view exists and provides intent
 * builders. onCreate swaps in its own view-change notifier around registration and the parent
 * onCreate, restores the earlier one and then sets the layout. Each setContentView override fires
 * the notifier, whose onViewChanged calls initDatas. IntentBuilder_ starts the screen from a
 * context, a platform fragment or a support fragment.
 */
package cn.com.brivonia.chexuetang.main.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import cn.com.brivonia.chexuetang.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class KeErPushActivity_ extends KeErPushActivity implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the notifier before init_ ties this activity's registration to its own
        // notifier; the earlier notifier is restored right after the parent onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last fires onViewChanged, so initDatas runs only after
        // fl_fragment_content exists.
        setContentView(R.layout.activity_ke_er_push);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a mismatched expected type fails with a ClassCastException
        // where the view is used.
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

    public static KeErPushActivity_.IntentBuilder_ intent(Context context) {
        return new KeErPushActivity_.IntentBuilder_(context);
    }

    public static KeErPushActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new KeErPushActivity_.IntentBuilder_(fragment);
    }

    public static KeErPushActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new KeErPushActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs on every setContentView call; the existing-fragment check in initDatas keeps
        // repeated calls from adding a second fragment.
        initDatas();
    }


    public static class IntentBuilder_ extends ActivityIntentBuilder<KeErPushActivity_.IntentBuilder_> {

        private Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, KeErPushActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's host activity as the context, so the fragment must already be
            // attached.
            super(fragment.getActivity(), KeErPushActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), KeErPushActivity_.class);
            fragmentSupport = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A support fragment wins over a platform fragment so that the result reaches it.
            // Otherwise an Activity context starts for a result, and any other context starts
            // without one, dropping requestCode.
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
