/*
 * Subclass that binds the player activity's views and then starts its afterViews setup. onCreate
 * installs its own notifier while the parent onCreate runs, restores the previous notifier, then
 * sets the layout. Each setContentView overload notifies listeners, so onViewChanged looks up the
 * four views by id and calls afterViews. The static intent methods return an IntentBuilder_ that
 * starts this activity from a Context, a platform Fragment or an AndroidX Fragment.
 */
package cn.com.brivonia.chexuetang.didi.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.didi.pager.MyVertivalViewPager;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VertivalPlayerActivity_ extends VertivalPlayerActivity implements HasViews, OnViewChangedListener {

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Swapping in this activity's notifier makes the registration in init_ go to
		// onViewChangedNotifier_. The previous notifier is put back once the parent onCreate
		// returns.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// The layout is set only after the parent onCreate, and it triggers onViewChanged. As a
		// result, afterViews runs once the views exist and the fields are filled.
		setContentView(R.layout.activity_vertival_player);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		// The cast is unchecked, so the caller's expected type must match the view found under
		// that id.
		return (T) (findViewById(id));
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	public static VertivalPlayerActivity_.IntentBuilder_ intent(Context context) {
		return new IntentBuilder_(context);
	}

	public static VertivalPlayerActivity_.IntentBuilder_ intent(Fragment fragment) {
		return new IntentBuilder_(fragment);
	}

	public static VertivalPlayerActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
		return new IntentBuilder_(fragment);
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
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

	@Override
	public void onViewChanged(HasViews hasViews) {
		// All four fields are assigned before afterViews runs, because afterViews uses them
		// straight away.
		recyclerView = ((MyVertivalViewPager) hasViews.internalFindViewById(R.id.recyclerView));
		iv_close_player = ((ImageView) hasViews.internalFindViewById(R.id.iv_close_player));
		image_share = ((ImageView) hasViews.internalFindViewById(R.id.image_share));
		iv_active_vip_in = ((ImageView) hasViews.internalFindViewById(R.id.iv_active_vip_in));
		afterViews();
	}

	/**
	 * Holds at most one fragment, whichever constructor was used. startForResult uses it so the
	 * result goes back to that fragment.
	 */
	public static class IntentBuilder_
			extends ActivityIntentBuilder<VertivalPlayerActivity_.IntentBuilder_> {

		private Fragment fragment_;
		private androidx.fragment.app.Fragment fragmentSupport_;

		public IntentBuilder_(Context context) {
			super(context, VertivalPlayerActivity_.class);
		}

		public IntentBuilder_(Fragment fragment) {
			// The fragment's activity serves as the context, so the fragment must be attached when
			// the builder is made.
			super(fragment.getActivity(), VertivalPlayerActivity_.class);
			fragment_ = fragment;
		}


		public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
			super(fragment.getActivity(), VertivalPlayerActivity_.class);
			fragmentSupport_ = fragment;
		}



		@Override
		public PostActivityStarter startForResult(int requestCode) {
			// Starts from the fragment when one was given, so the result returns to it.
			if (fragmentSupport_ != null) {
				fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
			} else {
				if (fragment_ != null) {
					fragment_.startActivityForResult(intent, requestCode, lastOptions);
				} else {
					// An Activity context receives the result. Any other context starts the
					// activity without a request code, so no result comes back.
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
