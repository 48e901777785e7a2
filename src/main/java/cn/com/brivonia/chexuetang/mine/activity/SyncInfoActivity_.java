/*
 * Subclass that binds SyncInfoActivity's widget fields from activity_sync_info and then calls
 * initViews, plus static intent builders for starting it from a context or fragment. It installs
 * its own OnViewChangedNotifier around the parent onCreate, then sets the layout. Each
 * setContentView overload notifies that notifier, which runs onViewChanged. The profile and sync
 * requests sent from initViews therefore go out only after the layout is set and the fields are
 * filled.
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

public final class SyncInfoActivity_
    extends SyncInfoActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is saved and restored once super.onCreate returns, and init_
        // registers this instance on the newly installed one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout is what triggers binding; before this line every widget field is
        // null.
        setContentView(R.layout.activity_sync_info);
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
        // Each further setContentView call rebinds the fields and runs initViews again, which
        // sends both requests again.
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

    public static SyncInfoActivity_.IntentBuilder_ intent(Context context) {
        return new SyncInfoActivity_.IntentBuilder_(context);
    }

    public static SyncInfoActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new SyncInfoActivity_.IntentBuilder_(fragment);
    }

    public static SyncInfoActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new SyncInfoActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Every cast must match the widget type in the layout, and a missing id leaves that field
        // null.
        title_img_back = ((ImageView) hasViews.internalFindViewById(R.id.title_img_back));
        image_photo_collect = ((ImageView) hasViews.internalFindViewById(R.id.image_photo_collect));
        tv_name = ((TextView) hasViews.internalFindViewById(R.id.tv_name));
        tv_sex = ((TextView) hasViews.internalFindViewById(R.id.tv_sex));
        tv_idCard = ((TextView) hasViews.internalFindViewById(R.id.tv_idCard));
        tv_phone = ((TextView) hasViews.internalFindViewById(R.id.tv_phone));
        tv_school = ((TextView) hasViews.internalFindViewById(R.id.tv_school));
        tv_carType = ((TextView) hasViews.internalFindViewById(R.id.tv_carType));
        btn_sync = ((Button) hasViews.internalFindViewById(R.id.btn_sync));
        // Called only after all nine fields are assigned.
        initViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SyncInfoActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SyncInfoActivity_.class);
        }

        /**
         * The fragment constructors take the context from fragment.getActivity() and keep the
         * fragment so a result returns to it.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SyncInfoActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), SyncInfoActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Results go to a support fragment first, then a platform fragment, then an Activity
            // context; with any other context the screen simply starts and requestCode has no
            // effect.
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
            return new PostActivityStarter(context);
        }

    }

}
