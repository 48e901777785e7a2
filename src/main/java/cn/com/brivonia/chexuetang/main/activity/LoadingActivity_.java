/*
 * Subclass that supplies the layout and view lookups for LoadingActivity and offers intent
 * builders for it. onCreate makes its own OnViewChangedNotifier current while registering itself,
 * runs the parent onCreate, restores the previous notifier, and then sets activity_happy as the
 * content view. Each setContentView override notifies that notifier, which calls onViewChanged to
 * assign the three view fields and then run initViews, so initViews only starts once the views
 * exist.
 */
package cn.com.brivonia.chexuetang.main.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoadingActivity_
  extends LoadingActivity
  implements HasViews, OnViewChangedListener
{

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // replaceNotifier returns the previously current notifier, which is put back after the parent
    // onCreate, so the registration in init_ attaches to this instance's notifier.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Content is set after the parent onCreate, so the parent's setup has run before initViews
    // starts the launch flow.
    setContentView(cn.com.brivonia.chexuetang.R.layout.activity_happy);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return ((T) findViewById(id));
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void setContentView(int layoutResID) {
    // Each overload notifies only after the view is set, so the lookups in onViewChanged find the
    // new views.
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

  public static IntentBuilder_ intent(Context context) {
    return new IntentBuilder_(context);
  }

  public static IntentBuilder_ intent(Fragment supportFragment) {
    return new IntentBuilder_(supportFragment);
  }

  public static IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
    return new IntentBuilder_(fragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // initViews is called last because it, and the ad code it leads to, use these fields.
    flContainer = ((FrameLayout) hasViews.internalFindViewById(cn.com.brivonia.chexuetang.R.id.flContainer));
    logo = ((ImageView) hasViews.internalFindViewById(cn.com.brivonia.chexuetang.R.id.logo));
    ll_phone_status_use_msg = ((LinearLayout) hasViews.internalFindViewById(cn.com.brivonia.chexuetang.R.id.ll_phone_status_use_msg));
    initViews();
  }

  /**
   * Builds an intent for LoadingActivity_ from a context, a platform fragment or a support
   * fragment; the fragment constructors take the fragment's activity as the context.
   */
  public static class IntentBuilder_
      extends ActivityIntentBuilder<IntentBuilder_> {

    private Fragment fragment_;
    private androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, LoadingActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), LoadingActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), LoadingActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Starts for result through the support fragment first, then the platform fragment, then an
      // Activity context; a plain context falls back to startActivity, where the request code goes
      // unused.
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
