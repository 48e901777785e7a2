/*
 * Concrete subclass of TPActivity that binds its views and provides intent builders for starting
 * it. onCreate installs this instance's OnViewChangedNotifier just long enough to register itself
 * as the listener. Each setContentView overload then fires that notifier, so onViewChanged looks
 * up the views by id and calls initViews. Callers start the screen through the static intent
 * methods, which accept a Context, a platform Fragment or an AndroidX Fragment. The builder's
 * startForResult picks whichever of these can receive the result.
 */
package cn.com.brivonia.chexuetang.mine.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import cn.com.brivonia.chexuetang.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TPActivity_
    extends TPActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this instance; it holds the listener registered in init_ and is fired by every
     * setContentView overload.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Making this notifier current lets the static register call in init_ attach to it; the
        // previous notifier is put back afterwards so other components keep their own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call triggers the overridden setContentView, then onViewChanged, then initViews, so
        // the view fields are bound only from this point on.
        setContentView(R.layout.activity_tp);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Used by onViewChanged through the HasViews interface.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after each content change means a later setContentView call rebinds the fields
        // and runs initViews again.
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

    public static TPActivity_.IntentBuilder_ intent(Context context) {
        return new TPActivity_.IntentBuilder_(context);
    }

    public static TPActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new TPActivity_.IntentBuilder_(fragment);
    }

    public static TPActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new TPActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The casts must match the view types in activity_tp; a mismatch throws
        // ClassCastException.
        title_img_back = ((ImageView) hasViews.internalFindViewById(R.id.title_img_back));
        web_tp = ((WebView) hasViews.internalFindViewById(R.id.web_tp));
        title_bar_name = ((TextView) hasViews.internalFindViewById(R.id.title_bar_name));
        // Called last because initViews reads all three fields just assigned.
        initViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        /**
         * At most one of these two fields is set, depending on the constructor used.
         * startForResult reads them to decide who starts the activity and receives the result.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, TPActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's activity as the context, so the fragment must be attached when
            // the builder is created.
            super(fragment.getActivity(), TPActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), TPActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Checked in order: AndroidX fragment, then platform fragment, then an Activity
            // context. Only the plain-context branch starts without a result.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity can't receive results, so requestCode
                        // is dropped here.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Lets the caller chain further calls on the same context after the start.
            return new PostActivityStarter(context);
        }

    }

}
