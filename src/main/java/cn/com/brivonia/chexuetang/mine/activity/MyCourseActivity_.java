/*
 * Subclasses MyCourseActivity to bind its views and start it through AndroidAnnotations. onCreate
 * registers this instance as a listener on its own notifier during super.onCreate, then inflates
 * activity_my_course. The setContentView overrides notify, and onViewChanged assigns the six view
 * fields before calling afterViews, which depends on them. IntentBuilder_ launches the activity
 * from a Context, a framework Fragment or an AndroidX Fragment.
 */
package cn.com.brivonia.chexuetang.mine.activity;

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
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import cn.com.brivonia.chexuetang.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyCourseActivity_
    extends MyCourseActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Owns the listeners registered during onCreate and notifies them on each setContentView.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The old notifier is saved so it can be put back once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating here triggers onViewChanged and so afterViews, which starts the course
        // request.
        setContentView(R.layout.activity_my_course);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // A missing id returns null, and the casts in onViewChanged decide the real view type.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each call re-runs onViewChanged, so setting the content again repeats afterViews,
        // including its network request and listener setup.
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

    public static MyCourseActivity_ .IntentBuilder_ intent(Context context) {
        return new MyCourseActivity_ .IntentBuilder_(context);
    }

    public static MyCourseActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new MyCourseActivity_ .IntentBuilder_(fragment);
    }

    public static MyCourseActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new MyCourseActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // None of these lookups is null-checked; afterViews calls methods on title_img_back,
        // title_bar_name, list_my_course, btn_ok and btn_refresh, so the layout must contain those
        // ids.
        title_bar_name = ((TextView) hasViews.internalFindViewById(R.id.title_bar_name));
        title_img_back = ((ImageView) hasViews.internalFindViewById(R.id.title_img_back));
        list_my_course = ((ListView) hasViews.internalFindViewById(R.id.list_my_course));
        btn_ok = ((Button) hasViews.internalFindViewById(R.id.btn_ok));
        btn_refresh = ((Button) hasViews.internalFindViewById(R.id.btn_refresh));
        rl_no_data = ((LinearLayout) hasViews.internalFindViewById(R.id.rl_no_data));
        // Runs only after all six fields are set.
        afterViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<MyCourseActivity_ .IntentBuilder_>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, MyCourseActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity becomes the builder's context, and the fragment is kept
            // so it receives the result later.
            super(fragment.getActivity(), MyCourseActivity_ .class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), MyCourseActivity_ .class);
            fragmentSupport = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order of choice is AndroidX fragment, then framework fragment, then Activity
            // context; a non-Activity context starts the screen without any result delivery.
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Returned for every branch, built from the builder's context.
            return new PostActivityStarter(context);
        }

    }

}
