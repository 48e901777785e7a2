/*
 * Extends VeriPlayerActivity so that the activity_veri_player layout is set after the parent
 * onCreate, its seven player views are bound to inherited fields, and initView then runs. Binding
 * is driven by the instance's OnViewChangedNotifier. init_ registers the activity on it while it
 * is the current notifier, and every setContentView overload notifies it once the hierarchy is
 * replaced. IntentBuilder_ builds the launching intent from a Context or either kind of fragment.
 */
package cn.com.brivonia.chexuetang.didi.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import cn.com.brivonia.chexuetang.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VeriPlayerActivity_ extends VeriPlayerActivity
  implements HasViews, OnViewChangedListener {

  /**
   * Receives the registration made in init_; notifyViewChanged on it leads to onViewChanged.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The swap brackets only init_ and the parent onCreate. The earlier current notifier is
    // restored before the layout is set.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Setting the layout last means the views are bound after, not during, the parent onCreate.
    setContentView(R.layout.activity_veri_player);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // The cast is unchecked, so a wrong type only surfaces where the result is assigned.
    return (T) findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Notifying after the parent has installed the hierarchy lets onViewChanged find the new
    // views. Calling any overload again rebinds them and reruns initView.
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

  public static VeriPlayerActivity_.IntentBuilder_ intent(Context context) {
    return new VeriPlayerActivity_.IntentBuilder_(context);
  }

  public static VeriPlayerActivity_.IntentBuilder_ intent(Fragment fragment) {
    return new VeriPlayerActivity_.IntentBuilder_(fragment);
  }

  public static VeriPlayerActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
    return new VeriPlayerActivity_.IntentBuilder_(supportFragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // An id missing from the layout yields a null field rather than an error here; a view of the
    // wrong class throws ClassCastException.
    playerSurfaceView = (SurfaceView) hasViews.internalFindViewById(R.id.playerSurfaceView);
    bufferProgressBar = (ProgressBar) hasViews.internalFindViewById(R.id.bufferProgressBar);
    btnPlay = (ImageView) hasViews.internalFindViewById(R.id.btnPlay);
    image_share = (ImageView) hasViews.internalFindViewById(R.id.image_share);
    iv_close_player = (ImageView) hasViews.internalFindViewById(R.id.iv_close_player);
    videoIdText = (TextView) hasViews.internalFindViewById(R.id.videoIdText);
    rl_play = (RelativeLayout) hasViews.internalFindViewById(R.id.rl_play);
    // initView comes after all seven assignments, so it may rely on any of them.
    initView();
  }

  public static class IntentBuilder_ extends ActivityIntentBuilder<VeriPlayerActivity_.IntentBuilder_> {

    private Fragment fragment_;

    private androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, VeriPlayerActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      // getActivity() is read once here, and the builder keeps that activity as its context.
      super(fragment.getActivity(), VeriPlayerActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), VeriPlayerActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // An AndroidX fragment is checked first, then a platform one, so results reach that
      // fragment. Failing both, an Activity context gets the result through ActivityCompat.
      if (fragmentSupport_ != null) {
        fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
      } else {
        if (fragment_!= null) {
          fragment_.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          if (context instanceof Activity) {
            ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
          } else {
            // With a plain Context there is no result channel, so requestCode is ignored.
            context.startActivity(intent, lastOptions);
          }
        }
      }
      return new PostActivityStarter(context);
    }

  }

}
