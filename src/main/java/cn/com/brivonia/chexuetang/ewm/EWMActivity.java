/*
 * Builds a tabbed screen: a row of title tabs read from a string array, each given an equal share
 * of the screen width, above a ViewPager holding four EWMFragment pages for category ids 33 to 36.
 * setListener depends on initViews having already set the content view and mScreenWidth. The pager
 * listener shares beginPosition, endPosition, currentFragmentIndex and isEnd to slide an indicator
 * image under the tabs with zero-duration translate animations. The indicator follows the finger
 * while dragging and snaps to the selected tab when a page is chosen or the pager settles.
 */
package cn.com.brivonia.chexuetang.ewm;

import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.base.BaseActivity;
import cn.com.brivonia.chexuetang.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class EWMActivity extends BaseActivity implements View.OnClickListener {
    private String[] titles;
    private LinearLayout mLinearLayout;
    private HorizontalScrollView mHorizontalScrollView;
    private ImageView mImageView;
    private int mScreenWidth;
    private int item_width;
    private int beginPosition;
    private int endPosition;
    private int currentFragmentIndex;/* 当前index */
    private ViewPager pager;
    private List<Fragment> fragments;
    private boolean isEnd;
    private ImageView image_back;

    @Override
    protected void setListener() {
        mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.hsv_view);
        mLinearLayout = (LinearLayout) findViewById(R.id.hsv_content);
        mImageView = (ImageView) findViewById(R.id.img1);
        pager = (ViewPager) findViewById(R.id.vPager);
        image_back = findViewById(R.id.title_img_back);
        TextView title_bar_name = findViewById(R.id.title_bar_name);
        title_bar_name.setText("二维码专区");
        image_back.setOnClickListener(this);
        initTitle();
        InitViewPager();
    }

    private void initTitle() {
        titles = getResources().getStringArray(R.array.EWM_title);
        // Integer division sizes each tab and the indicator, e.g. 1080 px / 4 titles = 270; an
        // empty title array would throw ArithmeticException here.
        item_width = mScreenWidth / titles.length;
        mImageView.getLayoutParams().width = item_width;
        initWidth();
    }

    private void initWidth() {
        for (int i = 0; i < titles.length; i++) {
            RelativeLayout mRelativeLayout1 = new RelativeLayout(this);
            TextView textView = new TextView(this);
            textView.setText(titles[i]);
            // The fixed id offset lets onPageSelected find each tab's TextView again inside its
            // RelativeLayout.
            textView.setId(100000 + i);
            if (i == 0) {
                // Only the first tab starts highlighted because the pager starts on page 0.
                textView.setTextColor(getResources().getColor(R.color.exam_blue));
            } else {
                textView.setTextColor(getResources().getColor(R.color.black2));
            }
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            params1.addRule(RelativeLayout.CENTER_IN_PARENT);
            mRelativeLayout1.addView(textView, params1);
            // The division is integer first, so adding 0.5F and casting gives the same width as
            // item_width, e.g. 1080 / 4 = 270 → 270.5 → 270; the height is 25 dp converted to
            // pixels.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (mScreenWidth / titles.length + 0.5F), DensityUtils.dip2px(this, 25.0F));
            params.gravity = Gravity.CENTER_VERTICAL;
            mLinearLayout.addView(mRelativeLayout1, params);
            // The index tag is read by the click listener to switch pages and by findViewWithTag
            // in onPageSelected.
            mRelativeLayout1.setTag(i);
            mRelativeLayout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pager.setCurrentItem((Integer) view.getTag());
                }
            });
        }
    }

    private void InitViewPager() {
        fragments = new ArrayList<>();
        fragments.add(EWMFragment.instance(33));
        fragments.add(EWMFragment.instance(34));
        fragments.add(EWMFragment.instance(35));
        fragments.add(EWMFragment.instance(36));

        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments);

        pager.setOnPageChangeListener(new MyOnPageChangeListener());

        // Keeping every page offscreen means no page's view is destroyed and recreated, which
        // would rerun its initial load.
        pager.setOffscreenPageLimit(fragments.size());//缓存
        pager.setCurrentItem(0);// 初始选中第一页
        pager.setAdapter(adapter);
    }

    @Override
    protected void loadData() {


    }

    @Override
    protected void initViews() {
        setStatusBarBg(R.color.exam_blue);
        // The content view must exist before setListener calls findViewById.
        setContentView(R.layout.activity_ewm);
        DisplayMetrics outMetrics = new DisplayMetrics();

        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

        // Raw pixel width, used to divide the tab row evenly.
        mScreenWidth = outMetrics.widthPixels;
    }

    @Override
    public void onClick(View view) {
        finish();
    }

    /**
     * Serves pages straight from the shared fragment list by index; the page count is that list's
     * size.
     */
    class MyFragmentPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments; // 每个Fragment对应一个Page

        public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {

            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * Recolours tabs and moves the indicator as the user drags, flings or taps tabs.
     */
    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {// 改变按钮颜色
            // Highlights only the tab whose index equals the selected page and greys all the
            // others.
            for (int i = 0; i < titles.length; i++) {
                RelativeLayout relativeLayout = (RelativeLayout) mLinearLayout.findViewWithTag(i);
                TextView textView = (TextView) relativeLayout.findViewById(100000 + i);
                if (i == position) {
                    textView.setTextColor(getResources().getColor(R.color.exam_blue));
                } else {
                    textView.setTextColor(getResources().getColor(R.color.black2));
                }
            }
            // Moves the indicator from its last dragged spot to the selected tab's left edge, e.g.
            // position 2 with width 270 → 540; zero duration with fillAfter makes the jump instant
            // and keeps it there.
            TranslateAnimation animation = new TranslateAnimation(endPosition, item_width * position, 0, 0);
            beginPosition = item_width * position;
            currentFragmentIndex = position;
            animation.setFillAfter(true);
            animation.setDuration(0);
            mImageView.startAnimation(animation);
            // Scrolls the tab row so the tab before the selected one sits at the left edge,
            // keeping the selected tab in view.
            mHorizontalScrollView.smoothScrollTo((currentFragmentIndex - 1) * item_width, 0);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

            // Tracking only happens while dragging; once the pager is settling, isEnd stops these
            // updates.
            if (!isEnd) {
                // Dragging toward the next page: offset rises 0→1, e.g. current 1, offset 0.5,
                // width 270 → 270 + 135 = 405.
                if (currentFragmentIndex == position) {// 向右滑动 positionOffset:0-1
                    endPosition = item_width * currentFragmentIndex + (int) (item_width * positionOffset);
                }
                // Dragging back: position is current − 1 and offset falls 1→0, e.g. current 1,
                // offset 0.75 → 270 − (int)67.5 = 203.
                if (currentFragmentIndex == position + 1) {// 向左滑动positionOffset:1-0
                    endPosition = item_width * currentFragmentIndex
                            - (int) (item_width * (1 - positionOffset));
                }
                TranslateAnimation animation = new TranslateAnimation(
                        beginPosition, endPosition, 0, 0);
                animation.setFillAfter(true);
                animation.setDuration(0);


                mImageView.startAnimation(animation);
                mHorizontalScrollView.invalidate();
                // The next frame's animation starts where this one ended, so the indicator moves
                // continuously.
                beginPosition = endPosition;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {// 滑动结束后需要判断当前的位置是否正确
            // State 1 is ViewPager.SCROLL_STATE_DRAGGING and 2 is SCROLL_STATE_SETTLING.
            if (state == 1) {
                isEnd = false;
            } else if (state == 2) {
                isEnd = true;
                // Resets the start point to the tracked tab so later drags begin from its left
                // edge.
                beginPosition = currentFragmentIndex * item_width;
                // When the pager's item matches the tracked index, the indicator snaps from its
                // last dragged position to that tab, and endPosition is reset to match.
                if (pager.getCurrentItem() == currentFragmentIndex) {
                    mImageView.clearAnimation();
                    TranslateAnimation animation = new TranslateAnimation(endPosition, currentFragmentIndex
                            * item_width, 0, 0);
                    animation.setFillAfter(true);
                    animation.setDuration(0);
                    mImageView.startAnimation(animation);
                    mHorizontalScrollView.invalidate();
                    endPosition = currentFragmentIndex * item_width;
                }
            }

        }

    }
}
