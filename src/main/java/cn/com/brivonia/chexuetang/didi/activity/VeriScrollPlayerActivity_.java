/*
 * Extends VeriScrollPlayerActivity so that the activity_veri_scroll_player layout is set after the
 * parent onCreate has read the start position and built the player. The recycler view is then
 * bound to the inherited recyclerView field, and afterViews wires the pager and the adapter. The
 * notifier it owns links setContentView to onViewChanged, and IntentBuilder_ launches the screen
 * from a Context or a fragment.
 */
package cn.com.brivonia.chexuetang.didi.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.brivonia.chexuetang.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VeriScrollPlayerActivity_ extends VeriScrollPlayerActivity
  implements HasViews, OnViewChangedListener {

  /**
   * Receives this activity's listener registration in init_; all three setContentView overloads
   * notify it.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    // The parent onCreate runs first, so the player exists before afterViews builds the pages,
    // while recyclerView is still null during it.
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // This call fires onViewChanged, which binds recyclerView and calls afterViews.
    setContentView(R.layout.activity_veri_scroll_player);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return (T) findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Calling any setContentView overload again reruns afterViews, which builds a new layout
    // manager and a new adapter.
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

  public static VeriScrollPlayerActivity_.IntentBuilder_ intent(Context context) {
    return new VeriScrollPlayerActivity_.IntentBuilder_(context);
  }

  public static VeriScrollPlayerActivity_.IntentBuilder_ intent(Fragment fragment) {
    return new VeriScrollPlayerActivity_.IntentBuilder_(fragment);
  }

  public static VeriScrollPlayerActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
    return new VeriScrollPlayerActivity_.IntentBuilder_(supportFragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // recyclerView must be set before afterViews, which uses it immediately. A layout without this
    // id leaves it null.
    recyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.recyclerView);
    afterViews();
  }

  public static class IntentBuilder_ extends ActivityIntentBuilder<VeriScrollPlayerActivity_.IntentBuilder_> {

    private Fragment fragment_;

    private androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, VeriScrollPlayerActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      // The context comes from the fragment's activity, read at construction.
      super(fragment.getActivity(), VeriScrollPlayerActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), VeriScrollPlayerActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Tries an AndroidX fragment first, then a platform fragment, then an Activity context. A
      // plain Context starts the activity without a result, dropping requestCode.
      if (fragmentSupport_ != null) {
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
