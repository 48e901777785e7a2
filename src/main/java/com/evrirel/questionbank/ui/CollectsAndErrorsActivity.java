/*
 * Hosts a two-page swipe view that pairs the wrong-answer list with the favorites list for one
 * subject, with two tab buttons above it. The subject id comes from the launching intent. The
 * adapter hands it, together with the page index as "type", to each CollectsAndErrorsFragment it
 * builds. Button taps and swipes both end in selectError or selectCollect, which restyle the two
 * buttons and move the pager, so the buttons match the visible page.
 */
package com.evrirel.questionbank.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evrirel.questionbank.R;
import com.evrirel.questionbank.fragment.CollectsAndErrorsFragment;

/**
 * Description:题库 收藏和错题合并成一个console
 */
public class CollectsAndErrorsActivity extends BaseActivity {

    private Button backBtn;
    private Button errorBtn;

    private Button collectBtn;
    private ViewPager viewPager;
    private SubPageFragmentAdapter subPageFragmentAdapter;
    /**
     * Subject id from the intent extra "subjectType", 0 when absent; the adapter copies it into
     * every page it builds.
     */
    private int subjectType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        subjectType = getIntent().getIntExtra("subjectType",0);
    }

    @Override
    protected void initViews() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_collects_and_errors);
        errorBtn = (Button) findViewById(R.id.error_btn);
        collectBtn = (Button) findViewById(R.id.collect_btn);

        viewPager = (ViewPager) findViewById(R.id.view_pager);

        subPageFragmentAdapter = new SubPageFragmentAdapter(getSupportFragmentManager());
        viewPager.setAdapter(subPageFragmentAdapter);

        initDefaultViews();
    }

    @Override
    protected void initActions() {
        errorBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectError();
            }
        });
        collectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectCollect();
            }
        });
        // Keeps the tabs in step with swipes: page 0 is errors and any other page is favorites.
        // Calling setCurrentItem with the page already shown does not raise onPageSelected again,
        // so selectError and selectCollect moving the pager do not loop back here.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    selectError();
                } else {
                    selectCollect();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        viewPager.setCurrentItem(0);
    }

    /**
     * Marks the favorites tab active: it gets the white right-hand background and blue text, the
     * errors tab gets the plain left background and white text, and then page 1 is shown.
     */
    private void selectCollect() {
        collectBtn.setBackgroundResource(R.mipmap.collect_tab_right_white);
        errorBtn.setBackgroundResource(R.mipmap.collect_tab_left);
        collectBtn.setTextColor(getResources().getColorStateList(R.color.color_blue));
        errorBtn.setTextColor(getResources().getColorStateList(R.color.color_white));
        viewPager.setCurrentItem(1);
    }

    /**
     * Mirror of selectCollect for the errors tab: white left background and blue text on the
     * errors button, then page 0.
     */
    private void selectError() {
        errorBtn.setBackgroundResource(R.mipmap.collect_tab_left_white);
        collectBtn.setBackgroundResource(R.mipmap.collect_tab_right);
        collectBtn.setTextColor(getResources().getColorStateList(R.color.color_white));
        errorBtn.setTextColor(getResources().getColorStateList(R.color.color_blue));
        viewPager.setCurrentItem(0);
    }

    /**
     * Supplies exactly two pages; index 0 and 1 are passed on as "type" so the fragment knows
     * whether to list errors or favorites.
     */
    public class SubPageFragmentAdapter extends FragmentStatePagerAdapter{


        public SubPageFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Bundle bundle = new Bundle();
            Fragment fragment = new CollectsAndErrorsFragment();
            bundle.putInt("type", position);
            bundle.putInt("subjectType", subjectType);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // 不销毁页面
        }
    }
}
