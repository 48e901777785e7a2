/*
 * Subclass that wires AboutCheXueTangActivity to its layout and views. onCreate installs its own
 * OnViewChangedNotifier, registers itself, runs the parent onCreate, restores the previous
 * notifier and then sets activity_about_che_xue_tang. Each setContentView override then notifies,
 * so onViewChanged binds title_bar_name, title_img_back and text_about and calls initViews. The
 * static intent factories return an IntentBuilder_ that starts this subclass, not the parent, from
 * a Context, a platform Fragment or a support Fragment.
 */
package cn.com.brivonia.chexuetang.mine.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import cn.com.brivonia.chexuetang.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AboutCheXueTangActivity_
    extends AboutCheXueTangActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static registration in init_ goes to whichever notifier is current, so this one is
        // swapped in first. Restoring the previous notifier after super.onCreate keeps other
        // screens' registrations apart.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after the swap and after super.onCreate, so the overridden setContentView fires
        // onViewChanged only now. Views are bound and initViews runs once the parent's onCreate
        // has finished.
        setContentView(R.layout.activity_about_che_xue_tang);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked: asking for the wrong view type fails with ClassCastException at
        // the caller's assignment, and an absent id returns null.
        return ((T) findViewById(id));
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

    public static AboutCheXueTangActivity_.IntentBuilder_ intent(Context context) {
        return new AboutCheXueTangActivity_.IntentBuilder_(context);
    }

    public static AboutCheXueTangActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new AboutCheXueTangActivity_.IntentBuilder_(fragment);
    }

    public static AboutCheXueTangActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new AboutCheXueTangActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.title_bar_name = ((TextView) hasViews.internalFindViewById(R.id.title_bar_name));
        this.title_img_back = ((ImageView) hasViews.internalFindViewById(R.id.title_img_back));
        this.text_about = ((TextView) hasViews.internalFindViewById(R.id.text_about));
        // initViews reads the fields above, so it must run after they are bound.
        initViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<AboutCheXueTangActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AboutCheXueTangActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), AboutCheXueTangActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), AboutCheXueTangActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Support Fragment first, then platform Fragment, so the result goes to that
            // fragment's onActivityResult. Otherwise an Activity context starts it for result, and
            // a plain Context, which cannot receive a result, just starts the activity.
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
