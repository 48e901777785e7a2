/*
 * A subclass of TestActivity that injects its views, wires its click handlers and builds the
 * intents that launch it. onCreate registers this instance with its own OnViewChangedNotifier and
 * then sets the layout. Every setContentView overload fires the notifier, which calls
 * onViewChanged; that method looks up each view field, attaches the checkbox click listeners and
 * finally calls initViews. IntentBuilder_ starts the screen from a Context, a platform Fragment or
 * an androidx Fragment.
 */
package cn.com.brivonia.chexuetang.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.app.ActivityCompat;

import cn.com.brivonia.chexuetang.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TestActivity_
    extends TestActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * One notifier per activity instance; onViewChanged is reached only through this notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this instance's notifier as the current one, so the registration in init_ lands
        // on it. The previous notifier is put back right after super.onCreate, so it does not stay
        // installed past that point.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout must be set after init_ has registered this instance; otherwise
        // notifyViewChanged would have no listener and the fields would stay null.
        setContentView(R.layout.activity_test);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked; an id missing from the layout returns null rather than failing
        // here.
        return ((T)findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Each overload notifies after the content is set. Setting content again therefore rebinds the
     * fields and reruns initViews, which attaches its listeners again.
     */
    @Override
    public void setContentView(int layoutResID) {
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

    /**
     * Factory methods for the three launch sources; each returns a builder that remembers which
     * source to start from.
     */
    public static TestActivity_.IntentBuilder_ intent(Context context) {
        return new TestActivity_.IntentBuilder_(context);
    }

    public static TestActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new TestActivity_.IntentBuilder_(supportFragment);
    }

    public static TestActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new TestActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views are looked up by id in the same order as the fields; any id missing from the
        // layout leaves its field null.
        et_server = ((EditText) hasViews.internalFindViewById(R.id.et_server));
        ed_yztcjg = ((EditText) hasViews.internalFindViewById(R.id.ed_yztcjg));
        rg_url = ((RadioGroup) hasViews.internalFindViewById(R.id.rg_url));
        rg_start = ((RadioGroup) hasViews.internalFindViewById(R.id.rg_start));
        rg_playing = ((RadioGroup) hasViews.internalFindViewById(R.id.rg_playing));
        rg_stop = ((RadioGroup) hasViews.internalFindViewById(R.id.rg_stop));
        rb_official = ((AppCompatRadioButton) hasViews.internalFindViewById(R.id.rb_official));
        rb_inner_test = ((AppCompatRadioButton) hasViews.internalFindViewById(R.id.rb_inner_test));
        rb_outer_test = ((AppCompatRadioButton) hasViews.internalFindViewById(R.id.rb_outer_test));
        rb_mock = ((AppCompatRadioButton) hasViews.internalFindViewById(R.id.rb_mock));
        rb_start_0 = ((AppCompatRadioButton) hasViews.internalFindViewById(R.id.rb_start_0));
        rb_start_1 = ((AppCompatRadioButton) hasViews.internalFindViewById(R.id.rb_start_1));
        rb_start_2 = ((AppCompatRadioButton) hasViews.internalFindViewById(R.id.rb_start_2));
        rb_start_3 = ((AppCompatRadioButton) hasViews.internalFindViewById(R.id.rb_start_3));
        rb_start_4 = ((AppCompatRadioButton) hasViews.internalFindViewById(R.id.rb_start_4));
        rb_start_5 = ((AppCompatRadioButton) hasViews.internalFindViewById(R.id.rb_start_5));
        rb_playing_0 = ((AppCompatRadioButton) hasViews.internalFindViewById(R.id.rb_playing_0));
        rb_playing_1 = ((AppCompatRadioButton) hasViews.internalFindViewById(R.id.rb_playing_1));
        rb_playing_2 = ((AppCompatRadioButton) hasViews.internalFindViewById(R.id.rb_playing_2));
        rb_playing_3 = ((AppCompatRadioButton) hasViews.internalFindViewById(R.id.rb_playing_3));
        rb_playing_4 = ((AppCompatRadioButton) hasViews.internalFindViewById(R.id.rb_playing_4));
        rb_playing_5 = ((AppCompatRadioButton) hasViews.internalFindViewById(R.id.rb_playing_5));
        rb_stop_0 = ((AppCompatRadioButton) hasViews.internalFindViewById(R.id.rb_stop_0));
        rb_stop_1 = ((AppCompatRadioButton) hasViews.internalFindViewById(R.id.rb_stop_1));
        rb_stop_2 = ((AppCompatRadioButton) hasViews.internalFindViewById(R.id.rb_stop_2));
        rb_stop_3 = ((AppCompatRadioButton) hasViews.internalFindViewById(R.id.rb_stop_3));
        rb_stop_4 = ((AppCompatRadioButton) hasViews.internalFindViewById(R.id.rb_stop_4));
        rb_stop_5 = ((AppCompatRadioButton) hasViews.internalFindViewById(R.id.rb_stop_5));
        cb_play_order = ((AppCompatCheckBox) hasViews.internalFindViewById(R.id.cb_play_order));
        cb_play_seek = ((AppCompatCheckBox) hasViews.internalFindViewById(R.id.cb_play_seek));
        cb_jump = ((AppCompatCheckBox) hasViews.internalFindViewById(R.id.cb_jump));
        cb_collection = ((AppCompatCheckBox) hasViews.internalFindViewById(R.id.cb_collection));
        cb_exam = ((AppCompatCheckBox) hasViews.internalFindViewById(R.id.cb_exam));
        cb_moni = ((AppCompatCheckBox) hasViews.internalFindViewById(R.id.cb_moni));
        cb_vip_tjr = ((AppCompatCheckBox) hasViews.internalFindViewById(R.id.cb_vip_tjr));
        // A missing checkbox simply gets no listener instead of raising an error; the same guard
        // protects each checkbox below.
        if (cb_play_order!= null) {
            cb_play_order.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Forwards to the click handler in TestActivity, which reads the already
                    // toggled state of the box.
                    TestActivity_.this.cb_play_order();
                }

            }
            );
        }
        if (cb_play_seek!= null) {
            cb_play_seek.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TestActivity_.this.cb_play_seek();
                }

            }
            );
        }
        if (cb_jump!= null) {
            cb_jump.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TestActivity_.this.cb_jump();
                }

            }
            );
        }
        if (cb_collection!= null) {
            cb_collection.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TestActivity_.this.cb_collection();
                }

            }
            );
        }
        if (cb_exam!= null) {
            cb_exam.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TestActivity_.this.cb_exam();
                }

            }
            );
        }
        if (cb_moni!= null) {
            cb_moni.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TestActivity_.this.cb_moni();
                }

            }
            );
        }
        if (cb_vip_tjr!= null) {
            cb_vip_tjr.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TestActivity_.this.cb_vip_tjr();
                }

            }
            );
        }
        // Runs last because initViews dereferences the fields assigned above.
        initViews();
    }

    /**
     * At most one of the two fragment fields is set, depending on the constructor used;
     * startForResult uses that field to pick the launch path.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<TestActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, TestActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the Context for building the intent, while the
            // fragment itself is kept so that it can launch the screen for a result.
            super(fragment.getActivity(), TestActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), TestActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch source precedence: support fragment, then platform fragment, then activity
            // context, then any other context. The result returns to whichever of these started
            // it. lastOptions is applied on every path.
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
            // Wraps the builder's context, which is the fragment's activity when a fragment was
            // given.
            return new PostActivityStarter(context);
        }

    }

}
