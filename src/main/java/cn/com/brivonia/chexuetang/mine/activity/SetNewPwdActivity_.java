/*
 * Inflates activity_set_new_pwd, binds its seven views into SetNewPwdActivity's fields and offers
 * intent builders for launching it. In onCreate this instance's notifier becomes the current one
 * only while init_ registers the activity and the parent's onCreate runs, and the earlier notifier
 * is then restored. The setContentView call that follows fires the notifier. Its onViewChanged
 * callback looks up every field and then calls initViews, which reads the launch extras and
 * attaches listeners. IntentBuilder_ can be created from a Context, a platform Fragment or a
 * support Fragment, and the constructor used decides where startForResult sends the result.
 */
package cn.com.brivonia.chexuetang.mine.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import cn.com.brivonia.chexuetang.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SetNewPwdActivity_ extends SetNewPwdActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Listener registry for this activity. Any content change fires it, and that triggers view
     * binding.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier that was current before is kept and put back after the parent's onCreate.
        // The listener registered in init_ therefore lands on this instance's notifier and not on
        // an outer one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflation happens after the notifier swap has been undone. The override still fires
        // onViewChangedNotifier_, so the fields and initViews are set up at this point.
        setContentView(R.layout.activity_set_new_pwd);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The lookup hook that onViewChanged uses for each id.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Fires the listeners only once super has set the content, so every id can be resolved.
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

    public static SetNewPwdActivity_.IntentBuilder_ intent(Context context) {
        return new SetNewPwdActivity_.IntentBuilder_(context);
    }

    public static SetNewPwdActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new SetNewPwdActivity_.IntentBuilder_(fragment);
    }

    public static SetNewPwdActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new SetNewPwdActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The casts assume the layout holds an ImageView, two EditTexts, a Button, two CheckBoxes
        // and a TextView under these ids. A different type throws ClassCastException.
        title_img_back = ((ImageView) hasViews.internalFindViewById(R.id.title_img_back));
        new_pwd = ((EditText) hasViews.internalFindViewById(R.id.new_pwd));
        new_pwd_again = ((EditText) hasViews.internalFindViewById(R.id.new_pwd_again));
        btn_ok = ((Button) hasViews.internalFindViewById(R.id.btn_ok));
        pwd_see_cb_2 = ((CheckBox) hasViews.internalFindViewById(R.id.pwd_see_cb_2));
        pwd_see_cb_3 = ((CheckBox) hasViews.internalFindViewById(R.id.pwd_see_cb_3));
        title_bar_name = ((TextView) hasViews.internalFindViewById(R.id.title_bar_name));
        // Must follow the lookups, because initViews and the setListener call inside it use every
        // one of these fields.
        initViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SetNewPwdActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SetNewPwdActivity_.class);
        }

        /**
         * The host activity of the platform fragment becomes the context, and the fragment is kept
         * so that it receives the result.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SetNewPwdActivity_.class);
            fragment_ = fragment;
        }

        /**
         * The support fragment is stored separately and takes priority in startForResult.
         */
        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), SetNewPwdActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Routing is by priority: support fragment first, then platform fragment, then the
            // activity context. A plain context
            // starts without a request code, so no result is returned.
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
            // Returned on every path, wrapping the builder's context.
            return new PostActivityStarter(context);
        }

    }

}
