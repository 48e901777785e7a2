/*
 * Extends GlgcsgActivity to set its layout, bind its views and wire up the back button. onCreate
 * registers this instance on its own OnViewChangedNotifier while the superclass onCreate runs,
 * restores the previous notifier, and only then sets activity_glgcsg. The setContentView overloads
 * notify, which runs onViewChanged: it binds list_glgcsg and title_bar_name, hooks title_img_back
 * to backClick, and finally calls initData. IntentBuilder_ starts the activity from a support
 * fragment, a platform fragment or a context.
 */
package cn.com.brivonia.chexuetang.studyonline.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import cn.com.brivonia.chexuetang.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GlgcsgActivity_ extends GlgcsgActivity implements HasViews, OnViewChangedListener {

    /**
     * The setContentView overloads notify this instance directly, so binding still happens even
     * though onCreate has already restored the static current notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate, so the status bar setup in the superclass runs
        // before any view exists. This call is what triggers binding and initData.
        setContentView(R.layout.activity_glgcsg);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked: the caller's target type decides T, so a mismatched view type
        // fails at the caller.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the layout is attached is what runs onViewChanged, and through it
        // initData.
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

    public static GlgcsgActivity_.IntentBuilder_ intent(Context context) {
        return new GlgcsgActivity_.IntentBuilder_(context);
    }

    public static GlgcsgActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new GlgcsgActivity_.IntentBuilder_(supportFragment);
    }

    public static GlgcsgActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new GlgcsgActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        list_glgcsg = ((ListView) hasViews.internalFindViewById(R.id.list_glgcsg));
        title_bar_name = ((TextView) hasViews.internalFindViewById(R.id.title_bar_name));
        {
            // The listener is attached only when the layout has a title_img_back view; without
            // that view no back handler is set here.
            View view = hasViews.internalFindViewById(R.id.title_img_back);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        GlgcsgActivity_.this.backClick();
                    }

                });
            }
        }
        // Called last because initData writes to title_bar_name and starts the request whose reply
        // uses list_glgcsg.
        initData();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<GlgcsgActivity_.IntentBuilder_> {

        private androidx.fragment.app.Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, GlgcsgActivity_.class);
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            // The fragment's host activity serves as the context, and keeping the fragment lets
            // the result go back to it.
            super(fragment.getActivity(), GlgcsgActivity_.class);
            fragmentSupport_ = fragment;
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), GlgcsgActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A non-activity context cannot receive a result, so the request code is
                        // dropped.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
