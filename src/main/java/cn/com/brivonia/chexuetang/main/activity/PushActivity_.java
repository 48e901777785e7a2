/*
 * Final subclass of PushActivity that sets the activity_push layout at the end of onCreate and
 * uses the view-change notifier to call initData only once that layout is in place. The notifier
 * is swapped in around init_ and super.onCreate so that only this instance registers as a
 * listener. The setContentView overloads each notify after inflating. The static intent(...)
 * factories return an IntentBuilder_ that starts this activity from a Context or a Fragment.
 */
package cn.com.brivonia.chexuetang.main.activity;

import android.app.Activity;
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

public final class PushActivity_
    extends PushActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; its listeners run after each setContentView on this activity.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The push routing starts from here, because this call triggers onViewChanged and so
        // initData.
        setContentView(R.layout.activity_push);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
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

    public static PushActivity_ .IntentBuilder_ intent(Context context) {
        return new PushActivity_ .IntentBuilder_(context);
    }

    public static PushActivity_ .IntentBuilder_ intent(android.app.Fragment fragment) {
        return new PushActivity_ .IntentBuilder_(fragment);
    }

    public static PushActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new PushActivity_ .IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // No views are bound here; the callback only starts the routing, and it would run again on
        // a further setContentView.
        initData();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<PushActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, PushActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment must be attached, since its activity becomes the builder's context.
            super(fragment.getActivity(), PushActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), PushActivity_.class);
            fragmentSupport = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Fragment targets win so that they receive onActivityResult; a non-Activity context
            // falls back to startActivity and loses requestCode.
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
