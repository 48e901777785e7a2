/*
 * Adds layout inflation, view lookup and launch helpers to SelectSignInOrOutActivity through the
 * androidannotations view API. onCreate makes this instance's notifier the current one and
 * registers the activity as its listener. It then runs the parent's onCreate, restores the
 * previous notifier and inflates activity_select_sign_in_or_out. Each setContentView overload
 * fires the notifier, which calls onViewChanged. That method fills the four view fields and only
 * then calls initViews. IntentBuilder_ builds an intent aimed at this class from a Context, a
 * platform Fragment or a support Fragment.
 */
package cn.com.brivonia.chexuetang.mine.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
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

public final class SelectSignInOrOutActivity_ extends SelectSignInOrOutActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listener registered in init_. Each setContentView overload fires it, so view
     * lookup follows each content change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier hands back the notifier that was current before, so it can be put back
        // after super.onCreate. init_ must run between the swap and the restore, because
        // registration goes to whichever notifier is current.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This runs after the restore, but the override below notifies onViewChangedNotifier_
        // directly. The fields are therefore bound here, after the parent's onCreate has finished.
        setContentView(R.layout.activity_select_sign_in_or_out);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Gives onViewChanged access to the views without it depending on Activity.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies only after super has inflated the layout, so the lookups in onViewChanged can
        // find the views.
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

    public static SelectSignInOrOutActivity_.IntentBuilder_ intent(Context context) {
        return new SelectSignInOrOutActivity_.IntentBuilder_(context);
    }

    public static SelectSignInOrOutActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new SelectSignInOrOutActivity_.IntentBuilder_(fragment);
    }

    public static SelectSignInOrOutActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new SelectSignInOrOutActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast must match the view type in the layout, or a ClassCastException follows.
        title_img_back = ((ImageView) hasViews.internalFindViewById(R.id.title_img_back));
        title_bar_name = ((TextView) hasViews.internalFindViewById(R.id.title_bar_name));
        rl_signIn = ((LinearLayout) hasViews.internalFindViewById(R.id.rl_signIn));
        rl_signOut = ((LinearLayout) hasViews.internalFindViewById(R.id.rl_signOut));
        // Called last because initViews sets text and listeners on the fields assigned just above.
        initViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SelectSignInOrOutActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SelectSignInOrOutActivity_.class);
        }

        /**
         * Takes its context from the fragment's host activity and keeps the fragment, so
         * startForResult can deliver the result to the fragment.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SelectSignInOrOutActivity_.class);
            fragment_ = fragment;
        }

        /**
         * Same as the constructor above, but for the support Fragment type, stored in a separate
         * field that startForResult checks first.
         */
        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), SelectSignInOrOutActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Checked in order: support fragment, then platform fragment, then an activity
            // context. A non-activity
            // context starts without a request code, so no result comes back.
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
            // Built from the builder's context and returned whichever path launched the activity.
            return new PostActivityStarter(context);
        }

    }

}
