/*
 * A subclass of ReferencesActivity that binds its views and provides a launcher. onCreate makes
 * this instance's notifier current, registers the activity as its listener, and runs the parent
 * onCreate. It then restores the previous notifier and inflates activity_references. Every
 * setContentView override fires the notifier, so onViewChanged looks up the back image, the phone
 * field and two buttons, then calls initViews. IntentBuilder_ builds the launch intent from a
 * Context or either kind of Fragment, and it chooses where a result is delivered.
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

public final class ReferencesActivity_ extends ReferencesActivity implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier. The listener registered in init_ lands here because onCreate makes
     * this notifier the current one first.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes the static register call in init_ target this instance. Restoring the
        // previous notifier right after super.onCreate keeps later registrations from landing
        // here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after the parent onCreate returns, so view binding and initViews
        // run after the parent's setup.
        setContentView(R.layout.activity_references);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The notifier fires after the parent call, so the views already exist when onViewChanged
        // looks them up.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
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

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById returns null for an id that is not in the layout. All four fields are
        // assigned before initViews runs.
        title_img_back = hasViews.internalFindViewById(R.id.title_img_back);
        edit_phone = hasViews.internalFindViewById(R.id.edit_phone);
        btn_ok = hasViews.internalFindViewById(R.id.btn_ok);
        btn_skip = hasViews.internalFindViewById(R.id.btn_skip);
        initViews();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment_;

        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ReferencesActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), ReferencesActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ReferencesActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * With no fragment, an Activity context gets the result through ActivityCompat. Any other
         * context cannot receive a result, so the intent is started plainly and requestCode is
         * dropped.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The result goes back to the fragment when one was given.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity originalActivity = ((Activity) context);
                        ActivityCompat.startActivityForResult(originalActivity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Returns a starter bound to the context, even when the launch went through a
            // fragment.
            return new PostActivityStarter(context);
        }
    }
}
