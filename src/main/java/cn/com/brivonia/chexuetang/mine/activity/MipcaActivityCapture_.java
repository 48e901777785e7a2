/*
 * Adds view binding and a launcher to MipcaActivityCapture using AndroidAnnotations. onCreate
 * makes this instance's notifier current while registering itself and running super.onCreate,
 * restores the old notifier, then inflates activity_capture. Each setContentView override
 * notifies, and onViewChanged assigns the viewfinder, back image and title views before calling
 * initViews. IntentBuilder_ builds the launch Intent from a Context or from either Fragment type.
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
import cn.com.brivonia.chexuetang.zxing.view.ViewfinderView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MipcaActivityCapture_
    extends MipcaActivityCapture
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the notifier in first means init_'s registration targets this activity, not
        // whichever notifier was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The view fields are null until this inflation notifies onViewChanged.
        setContentView(R.layout.activity_capture);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The generic return lets the caller's cast choose the type; null comes back for ids not
        // in the layout.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after super.setContentView lets onViewChanged find views in the newly set
        // tree.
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

    public static MipcaActivityCapture_ .IntentBuilder_ intent(Context context) {
        return new MipcaActivityCapture_ .IntentBuilder_(context);
    }

    public static MipcaActivityCapture_ .IntentBuilder_ intent(Fragment fragment) {
        return new MipcaActivityCapture_ .IntentBuilder_(fragment);
    }

    public static MipcaActivityCapture_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new MipcaActivityCapture_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // No click handlers are wired here; only three fields are assigned, each null if its id is
        // missing from the layout.
        viewfinder_view = ((ViewfinderView) hasViews.internalFindViewById(R.id.viewfinder_view));
        title_img_back = ((ImageView) hasViews.internalFindViewById(R.id.title_img_back));
        title_bar_name = ((TextView) hasViews.internalFindViewById(R.id.title_bar_name));
        // Called after every field assignment, so it can use all three views.
        initViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<MipcaActivityCapture_ .IntentBuilder_>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, MipcaActivityCapture_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), MipcaActivityCapture_ .class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            // The AndroidX fragment's host activity becomes the context, and the fragment is kept
            // so startForResult routes the result back to it.
            super(fragment.getActivity(), MipcaActivityCapture_ .class);
            fragmentSupport = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Prefers the AndroidX fragment, then the framework fragment, then an Activity
            // context; with any other Context the activity starts without a result.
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
            // Wraps the builder's context regardless of which branch launched the activity.
            return new PostActivityStarter(context);
        }

    }

}
