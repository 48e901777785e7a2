/*
 * Subclasses FaceDetect2Activity to wire its views and to launch it through a builder. During
 * onCreate this instance registers itself with its own notifier; whichever setContentView overload
 * the base class then uses notifies that notifier. onViewChanged then looks up fifteen views by
 * id, assigns them to the inherited fields and runs initViews. The nested IntentBuilder_ starts
 * the activity from a Context, a platform Fragment or an AndroidX Fragment, and routes
 * startForResult through whichever one it was built from.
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

import androidx.camera.view.PreviewView;
import androidx.core.app.ActivityCompat;

import cn.com.brivonia.chexuetang.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the layout views of FaceDetect2Activity into its fields. The base class sets its own
 * layout (activity_camera_collection) in onCreate, which fires onViewChanged.
 */
public final class FaceDetect2Activity_
    extends FaceDetect2Activity
    implements HasViews, OnViewChangedListener
{

    /**
     * One notifier per instance, so the listener registered in init_ hears only about this
     * activity's content changes.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this instance's notifier while the base onCreate sets the layout, then puts the
        // previous one back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Registration goes to whichever notifier is current, so it must fall after
        // replaceNotifier and before the swap back. Otherwise this activity would listen on
        // another notifier and its view fields would stay null.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restoring the earlier notifier keeps any enclosing registration scope intact once this
        // onCreate finishes.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View>T internalFindViewById(int id) {
        // Unchecked cast: a view of another type fails at the explicit cast in onViewChanged, and
        // an id missing from the layout yields null.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the super call means the views exist when onViewChanged looks them up.
        // Each later call also rebinds every field and runs initViews again.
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

    /**
     * Returns a builder tied to the given Context; the Fragment overloads below also keep the
     * fragment so a result can return to it.
     */
    public static FaceDetect2Activity_.IntentBuilder_ intent(Context context) {
        return new FaceDetect2Activity_.IntentBuilder_(context);
    }

    public static FaceDetect2Activity_.IntentBuilder_ intent(Fragment fragment) {
        return new FaceDetect2Activity_.IntentBuilder_(fragment);
    }

    public static FaceDetect2Activity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new FaceDetect2Activity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        my_surfaceView = ((PreviewView) hasViews.internalFindViewById(R.id.my_surfaceView));
        image_show_photo = ((ImageView) hasViews.internalFindViewById(R.id.image_show_photo));
        take_photo = ((Button) hasViews.internalFindViewById(R.id.take_photo));
        rl_review_ca = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_review_ca));
        title_bar_name = ((TextView) hasViews.internalFindViewById(R.id.title_bar_name));
        title_img_back = ((ImageView) hasViews.internalFindViewById(R.id.title_img_back));
        title_img_close = ((ImageView) hasViews.internalFindViewById(R.id.title_img_close));
        orther_layout = ((RelativeLayout) hasViews.internalFindViewById(R.id.orther_layout));
        ll_norm_layout = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_norm_layout));
        btn_ok = ((Button) hasViews.internalFindViewById(R.id.btn_ok));
        btn_take_again = ((Button) hasViews.internalFindViewById(R.id.btn_take_again));
        btn_small_exit = ((Button) hasViews.internalFindViewById(R.id.btn_small_exit));
        layout_result = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_result));
        icon_face_result = ((ImageView) hasViews.internalFindViewById(R.id.icon_face_result));
        text_face_result = ((TextView) hasViews.internalFindViewById(R.id.text_face_result));
        // initViews runs last, once every field is assigned.
        initViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<FaceDetect2Activity_.IntentBuilder_>
    {

        /**
         * At most one of these is set, depending on the constructor; both stay null for the
         * Context constructor.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, FaceDetect2Activity_.class);
        }

        /**
         * The fragment's host activity becomes the builder's context; getActivity returns null for
         * a fragment that is not attached.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), FaceDetect2Activity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), FaceDetect2Activity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The AndroidX fragment is tried first, then the platform fragment, so the result
            // comes back to the fragment's onActivityResult rather than the host's.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    // Without a fragment, only an Activity context can receive a result, so
                    // ActivityCompat starts the activity with the request code.
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // Any other context starts the activity with no request code, so no result
                        // is delivered back.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Returned so the caller can chain a follow-up step, such as a transition animation,
            // on the same context.
            return new PostActivityStarter(context);
        }

    }

}
