/*
 * Gives RemoveUserActivity its layout and binds its views. onCreate puts its own
 * OnViewChangedNotifier in place while the base onCreate runs. It then inflates
 * activity_remove_user through setContentView, which calls onViewChanged; that method binds the
 * back icon, title, logout button and delete row and then calls afterView. The static intent
 * methods and IntentBuilder_ start this screen from a Context, a platform Fragment or an AndroidX
 * Fragment.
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
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import cn.com.brivonia.chexuetang.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RemoveUserActivity_
    extends RemoveUserActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Only init_ and the base onCreate run while onViewChangedNotifier_ is current, so init_'s
        // registration attaches this activity to that notifier. The earlier notifier is put back
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Comes after the base onCreate, so the widgets and the context set in afterView are ready
        // only once this returns.
        setContentView(R.layout.activity_remove_user);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookup that onViewChanged calls through the HasViews interface.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // All three setContentView overloads notify after inflating, so each call binds the
        // widgets again and runs afterView again, which replaces the click listeners.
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

    public static RemoveUserActivity_ .IntentBuilder_ intent(Context context) {
        return new RemoveUserActivity_ .IntentBuilder_(context);
    }

    public static RemoveUserActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new RemoveUserActivity_ .IntentBuilder_(fragment);
    }

    public static RemoveUserActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new RemoveUserActivity_ .IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A cast that does not match the layout's widget type throws here. An id the layout lacks
        // leaves its field null, and afterView would then fail when it sets a listener.
        title_img_back = ((ImageView) hasViews.internalFindViewById(R.id.title_img_back));
        title_bar_name = ((TextView) hasViews.internalFindViewById(R.id.title_bar_name));
        exit_btn = ((Button) hasViews.internalFindViewById(R.id.exit_btn));
        layout_remove_user = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_remove_user));
        // afterView needs all four widgets, so it runs only after they are assigned.
        afterView();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<RemoveUserActivity_ .IntentBuilder_>
    {

        /**
         * Only the constructor that takes that fragment type sets one of these; both stay null for
         * a Context.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, RemoveUserActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's host activity as the context for the Intent.
            super(fragment.getActivity(), RemoveUserActivity_ .class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), RemoveUserActivity_ .class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_ .startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (fragment_!= null) {
                    fragment_ .startActivityForResult(intent, requestCode, lastOptions);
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
