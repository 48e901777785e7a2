/*
 * Final subclass of MainActivity that binds the activity's views and then runs its setup. During
 * onCreate it makes its own OnViewChangedNotifier the current one, so that init_ registers this
 * activity as a listener. It restores the previous notifier after super.onCreate and then inflates
 * activity_bottom_tab. Each setContentView overload notifies listeners after inflating, which
 * leads to onViewChanged: there every view field is looked up by id, then the base hooks
 * onCreate() and initViews() run. The static intent(...) factories return an IntentBuilder_ that
 * starts this activity from a Context or from either kind of Fragment.
 */
package cn.com.brivonia.chexuetang.main.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.ui.BottomOutNavigation;
import cn.com.brivonia.chexuetang.ui.CanMoveFloatingButton;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MainActivity_ extends MainActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this instance; listeners registered while it is the current notifier are called
     * back after every setContentView on this activity.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Layout is set only after super.onCreate, so view fields stay null while the base class's
        // onCreate runs and are filled in by the notification this call triggers.
        setContentView(R.layout.activity_bottom_tab);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookup used by onViewChanged; an id absent from the layout yields null, and the cast
        // then leaves that field null.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notification comes after the super call, so the new views already exist when listeners
        // look them up.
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

    public static MainActivity_ .IntentBuilder_ intent(Context context) {
        return new MainActivity_ .IntentBuilder_(context);
    }

    public static MainActivity_ .IntentBuilder_ intent(android.app.Fragment fragment) {
        return new MainActivity_ .IntentBuilder_(fragment);
    }

    public static MainActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new MainActivity_ .IntentBuilder_(fragment);
    }

    /**
     * Runs after each setContentView call: it rebinds all the view fields from the current layout,
     * then calls onCreate() and initViews() in that order, so both hooks see bound views; a second
     * setContentView would run both hooks again.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        iv1 = ((ImageView) hasViews.internalFindViewById(R.id.iv1));
        iv2 = ((ImageView) hasViews.internalFindViewById(R.id.iv2));
        iv3 = ((ImageView) hasViews.internalFindViewById(R.id.iv3));
        iv4 = ((ImageView) hasViews.internalFindViewById(R.id.iv4));
        iv5 = ((ImageView) hasViews.internalFindViewById(R.id.iv5));
        image_service = ((CanMoveFloatingButton) hasViews.internalFindViewById(R.id.image_service));
        float_login = ((CanMoveFloatingButton) hasViews.internalFindViewById(R.id.float_login));
        tv1 = ((TextView) hasViews.internalFindViewById(R.id.tv1));
        tv2 = ((TextView) hasViews.internalFindViewById(R.id.tv2));
        tv3 = ((TextView) hasViews.internalFindViewById(R.id.tv3));
        tv4 = ((TextView) hasViews.internalFindViewById(R.id.tv4));
        tv5 = ((TextView) hasViews.internalFindViewById(R.id.tv5));
        ll_tab1 = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_tab1));
        ll_tab2 = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_tab2));
        ll_tab3 = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_tab3));
        ll_tab4 = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_tab4));
        ll_tab5 = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_tab5));
        myLineView = ((BottomOutNavigation) hasViews.internalFindViewById(R.id.my_line_View));
        onCreate();
        initViews();
    }

    /**
     * Builds the Intent for MainActivity_ and remembers which fragment, if any, should receive the
     * result.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<MainActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, MainActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment's activity becomes the builder's context, so the fragment must be
            // attached when the builder is created.
            super(fragment.getActivity(), MainActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), MainActivity_.class);
            fragmentSupport = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A support fragment is tried first, then a platform fragment, so the result goes to
            // that fragment's onActivityResult. Otherwise an Activity context starts for result
            // through ActivityCompat, and any other context falls back to plain startActivity,
            // where requestCode is dropped.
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
            return new PostActivityStarter(context);
        }

    }

}
