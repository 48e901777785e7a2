/*
 * Extends FaceDetectActivity so that its view fields are looked up and bound once a content view
 * is set. onCreate makes this instance's OnViewChangedNotifier the current one while init_ and the
 * superclass onCreate run, then restores whichever notifier was current before. Each
 * setContentView overload calls the superclass first and then notifies, which leads to
 * onViewChanged: it resolves each view field by id through internalFindViewById and ends with
 * initViews, so that method sees the fields already filled. The nested IntentBuilder_ builds the
 * launch intent and starts it from a support fragment, a platform fragment or a plain context.
 */
package cn.com.brivonia.chexuetang.studyonline.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.ui.CameraPreview2;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FaceDetectActivity_ extends FaceDetectActivity implements HasViews, OnViewChangedListener {

    /**
     * Holds this activity as its listener after init_. The setContentView overloads notify it
     * directly, so binding still works after the static current notifier has been restored.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must come before init_, because registerOnViewChangedListener adds the listener
        // to whichever notifier is current. Restoring the previous one after super.onCreate leaves
        // the shared static state as it was found.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked: T is inferred from the caller's assignment. An id that names a
        // view of another type fails with ClassCastException at the caller, and an id missing from
        // the layout yields null.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // The layout must be attached before notifying, or every lookup in onViewChanged would
        // return null.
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

    public static FaceDetectActivity_.IntentBuilder_ intent(Context context) {
        return new FaceDetectActivity_.IntentBuilder_(context);
    }

    public static FaceDetectActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new FaceDetectActivity_.IntentBuilder_(supportFragment);
    }

    public static FaceDetectActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new FaceDetectActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs on each setContentView call, so the fields are reassigned from the newest layout.
        // An id absent from that layout leaves its field null.
        take_photo = ((Button) hasViews.internalFindViewById(R.id.take_photo));
        btn_ok = ((Button) hasViews.internalFindViewById(R.id.btn_ok));
        btn_small_exit = ((Button) hasViews.internalFindViewById(R.id.btn_small_exit));
        btn_take_again = ((Button) hasViews.internalFindViewById(R.id.btn_take_again));
        image_show_photo = ((ImageView) hasViews.internalFindViewById(R.id.image_show_photo));
        icon_face_result = ((ImageView) hasViews.internalFindViewById(R.id.icon_face_result));
        title_img_back = ((ImageView) hasViews.internalFindViewById(R.id.title_img_back));
        title_img_close = ((ImageView) hasViews.internalFindViewById(R.id.title_img_close));
        layout_result = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_result));
        rl_review_ca = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_review_ca));
        text_face_result = ((TextView) hasViews.internalFindViewById(R.id.text_face_result));
        title_bar_name = ((TextView) hasViews.internalFindViewById(R.id.title_bar_name));
        ll_norm_layout = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_norm_layout));
        my_surfaceView = ((CameraPreview2) hasViews.internalFindViewById(R.id.my_surfaceView));
        // initViews runs last so it can rely on all the fields above being assigned.
        initViews();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<FaceDetectActivity_.IntentBuilder_> {

        private androidx.fragment.app.Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        /**
         * The plain context is used both to build the intent and, in startForResult, to decide how
         * the activity is started.
         */
        public IntentBuilder_(Context context) {
            super(context, FaceDetectActivity_.class);
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            // The fragment's host activity serves as the context. The fragment itself is kept so
            // the result is delivered to it and not to the activity.
            super(fragment.getActivity(), FaceDetectActivity_.class);
            fragmentSupport_ = fragment;
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), FaceDetectActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The result goes to whoever started the activity, checked in this order: support
            // fragment, platform fragment, then activity context.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an activity cannot receive a result, so the
                        // activity is started without a request code and requestCode is dropped.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
