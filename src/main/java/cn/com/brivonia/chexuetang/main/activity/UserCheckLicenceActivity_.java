/*
 * A subclass of UserCheckLicenceActivity that binds its eight views and provides a launcher.
 * onCreate routes the static listener registration to this instance's notifier, runs the parent
 * onCreate, restores the previous notifier and inflates activity_user_check_licence. Its
 * setContentView override then triggers onViewChanged. That method assigns the title, buttons,
 * list, grid and layouts, then calls initViews, which reads the startType extra and requests the
 * licence list. IntentBuilder_ creates the intent from a Context or Fragment and routes starts
 * that expect a result.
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

public final class UserCheckLicenceActivity_ extends UserCheckLicenceActivity implements HasViews, OnViewChangedListener {

    /**
     * Receives the registration made in init_ because onCreate makes this notifier current first.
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
        // The swap covers only init_ and the parent onCreate; the previous notifier is put back
        // right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after the parent onCreate returns. View binding and initViews follow from this call.
        setContentView(R.layout.activity_user_check_licence);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the parent call lets the lookups find the freshly inflated views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Used by onViewChanged; the lookup runs against this activity's current content view.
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
        // All eight fields are set before initViews, which uses them at once for text, the empty
        // view and listeners. An id missing from the layout leaves its field null.
        title_bar_name = hasViews.internalFindViewById(R.id.title_bar_name);
        course_type_btn = hasViews.internalFindViewById(R.id.course_type_btn);
        btn_refresh = hasViews.internalFindViewById(R.id.btn_refresh);
        title_img_back = hasViews.internalFindViewById(R.id.title_img_back);
        licence_list = hasViews.internalFindViewById(R.id.licence_list);
        grid_licence_title = hasViews.internalFindViewById(R.id.grid_licence_title);
        ll_licence_title = hasViews.internalFindViewById(R.id.ll_licence_title);
        rl_no_data = hasViews.internalFindViewById(R.id.rl_no_data);
        // Setting another layout runs this again, so initViews would re-read the extras and
        // request the list a second time.
        initViews();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment_;

        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, UserCheckLicenceActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment's host activity becomes the context used to build the intent.
            super(fragment.getActivity(), UserCheckLicenceActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), UserCheckLicenceActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                // The androidx fragment receives the result.
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    // A non-Activity context starts the activity without a result, so requestCode
                    // is not delivered anywhere.
                    if (context instanceof Activity) {
                        Activity originalActivity = ((Activity) context);
                        ActivityCompat.startActivityForResult(originalActivity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // The returned starter wraps the context, whichever path launched the intent.
            return new PostActivityStarter(context);
        }
    }
}
