/*
 * Subclass of DownLoadPdfActivity that installs the activity_down_load_pdf layout and binds its
 * views before the parent's initViews runs. The activity registers itself on a private
 * OnViewChangedNotifier during onCreate. Setting the content view fires that notifier, and
 * onViewChanged fills the five view fields the parent reads. IntentBuilder_ builds the launch
 * intent from a Context or either kind of Fragment and picks how to start it.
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
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import cn.com.brivonia.chexuetang.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DownLoadPdfActivity_
    extends DownLoadPdfActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Each instance gets its own notifier, so notifications from one activity never reach
     * another's listeners.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swap in this notifier so the static registration inside init_ targets it, then restore
        // the old one once super.onCreate returns. setContentView comes after registration;
        // otherwise onViewChanged would never be called and every view field would stay null when
        // initViews runs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_down_load_pdf);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The generic return is unchecked; a mismatched view type surfaces as ClassCastException
        // at the casts in onViewChanged, and an absent id yields a null field.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Fires after the parent has set the layout so the ids resolve; each call rebinds the
        // fields and runs initViews again, re-reading the extras and resetting the listeners.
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

    public static DownLoadPdfActivity_.IntentBuilder_ intent(Context context) {
        return new DownLoadPdfActivity_.IntentBuilder_(context);
    }

    public static DownLoadPdfActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new DownLoadPdfActivity_.IntentBuilder_(fragment);
    }

    public static DownLoadPdfActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new DownLoadPdfActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.title_img_back = ((ImageView) hasViews.internalFindViewById(R.id.title_img_back));
        this.title_bar_name = ((TextView) hasViews.internalFindViewById(R.id.title_bar_name));
        this.text_study_duration = ((TextView) hasViews.internalFindViewById(R.id.text_study_duration));
        this.text_pdf_path = ((TextView) hasViews.internalFindViewById(R.id.text_pdf_path));
        this.btn_down_pdf = ((Button) hasViews.internalFindViewById(R.id.btn_down_pdf));
        // initViews runs only after all five fields are assigned, because it sets text and click
        // listeners on them.
        initViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<DownLoadPdfActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, DownLoadPdfActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // getActivity must be non-null here, so the fragment has to be attached when the
            // builder is created.
            super(fragment.getActivity(), DownLoadPdfActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), DownLoadPdfActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The support fragment wins over the platform fragment, which wins over the context.
            // For example, a builder created from an Activity skips both fragment checks and uses
            // ActivityCompat, while an application context reaches startActivity and loses the
            // request code.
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
            // Returned for every branch and built on the same context used for the intent.
            return new PostActivityStarter(context);
        }

    }

}
