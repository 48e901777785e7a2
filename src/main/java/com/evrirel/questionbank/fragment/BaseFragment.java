/*
 * Base for fragments that inflate a layout and then set up their views and data in a fixed order.
 * onAttach stores the context. onCreateView inflates initLayout(), passes the root to initView,
 * calls initData with the stored context, and installs MyCrashHandler as the uncaught exception
 * handler. Two inner click listeners are offered: one forwards every click, the other drops rapid
 * repeats.
 */
package com.evrirel.questionbank.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.evrirel.questionbank.utils.MyCrashHandler;

public abstract class BaseFragment extends Fragment {

    protected final String TAG = getClass().getSimpleName();

    public Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(initLayout(), container, false);

        initView(view);

        initData(context);

        // Replaces the default handler for all threads each time a view is created, so the handler
        // always holds the context of the most recently created fragment.
        Thread.setDefaultUncaughtExceptionHandler(new MyCrashHandler(context));

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    protected abstract int initLayout();

    protected abstract void initView(View root);

    protected abstract void initData(Context context);


    public abstract class OnMultiClickListener implements View.OnClickListener {

        public abstract void onMultiClick(View v);

        @Override
        public void onClick(View v) {
            onMultiClick(v);
        }
    }


    // Ignores clicks arriving within MIN_CLICK_DELAY_TIME ms of the last handled one
    public abstract class OnSingleClickListener implements View.OnClickListener {

        private static final int MIN_CLICK_DELAY_TIME = 1000;
        /**
         * Starts at 0, so the first click always passes. With clicks at 5000, 5600 and 6000 ms,
         * the second is dropped and the third is handled, because lastClickTime stays at 5000.
         */
        private long lastClickTime;

        public abstract void onSingleClick(View v);

        @Override
        public void onClick(View v) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
                lastClickTime = currentTime;
                onSingleClick(v);
            }
        }
    }
}
