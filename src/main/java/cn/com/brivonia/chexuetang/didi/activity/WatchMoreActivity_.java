/*
 * Subclass that binds the views of the more-videos screen and then runs its afterViews setup.
 * onCreate registers this activity with its own notifier while the parent onCreate runs, then sets
 * the layout. Each setContentView overload notifies listeners, so onViewChanged fills the grid,
 * title and back-button fields and calls afterViews. The static intent methods return an
 * IntentBuilder_ for starting the screen from a Context or either fragment type.
 */
package cn.com.brivonia.chexuetang.didi.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import cn.com.brivonia.chexuetang.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WatchMoreActivity_ extends WatchMoreActivity implements HasViews, OnViewChangedListener {

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The previous notifier is saved here and restored after the parent onCreate, so only this
		// activity's registration lands in onViewChangedNotifier_.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// Setting the layout triggers onViewChanged, so afterViews runs only after the views
		// exist.
		setContentView(R.layout.activity_watch_more);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		return (T) (findViewById(id));
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	public static WatchMoreActivity_.IntentBuilder_ intent(Context context) {
		return new IntentBuilder_(context);
	}

	public static WatchMoreActivity_.IntentBuilder_ intent(Fragment fragment) {
		return new IntentBuilder_(fragment);
	}

	public static WatchMoreActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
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
		// The fields must be set before afterViews, which reads the grid and title bar at once.
		gv_more_video = ((GridView) hasViews.internalFindViewById(R.id.gv_more_video));
		title_bar_name = ((TextView) hasViews.internalFindViewById(R.id.title_bar_name));
		title_img_back = ((ImageView) hasViews.internalFindViewById(R.id.title_img_back));
		afterViews();
	}

	public static class IntentBuilder_
			extends ActivityIntentBuilder<WatchMoreActivity_.IntentBuilder_> {

		private Fragment fragment_;
		private androidx.fragment.app.Fragment fragmentSupport_;

		public IntentBuilder_(Context context) {
			super(context, WatchMoreActivity_.class);
		}

		public IntentBuilder_(Fragment fragment) {
			// getActivity supplies the context, so the fragment must already be attached.
			super(fragment.getActivity(), WatchMoreActivity_.class);
			fragment_ = fragment;
		}


		public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
			super(fragment.getActivity(), WatchMoreActivity_.class);
			fragmentSupport_ = fragment;
		}



		@Override
		public PostActivityStarter startForResult(int requestCode) {
			// An AndroidX fragment is checked first, then a platform fragment, and then the
			// context. The first one present starts the activity, so the result returns to it.
			if (fragmentSupport_ != null) {
				fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
			} else {
				if (fragment_ != null) {
					fragment_.startActivityForResult(intent, requestCode, lastOptions);
				} else {
					if (context instanceof Activity) {
						ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
					} else {
						// A context that is not an Activity cannot receive a result, so the
						// activity is simply started.
						context.startActivity(intent, lastOptions);
					}
				}
			}
			return new PostActivityStarter(context);
		}



	}

}
