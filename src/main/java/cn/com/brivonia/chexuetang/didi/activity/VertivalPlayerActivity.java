/*
 * Shows a vertically swiped pager of video player pages built from the shared list
 * NewDiverFragment.T_list, opening at the index passed in the "position" extra. afterViews runs
 * once the views are bound: it builds one page per list item, wires the close and share buttons,
 * and may show a promotional image. currentPage follows the page on screen so the share button
 * sends that item. The promotional image comes from a JSON string in SharedPreferencesDB, and a
 * TimeCount hides it after the entry's duration. onDestroy cancels that timer.
 */
package cn.com.brivonia.chexuetang.didi.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.base.BaseActivity2;
import cn.com.brivonia.chexuetang.base.BasePresenter;
import cn.com.brivonia.chexuetang.didi.bean.DiVideoModel;
import cn.com.brivonia.chexuetang.didi.fragment.NewDiverFragment;
import cn.com.brivonia.chexuetang.didi.fragment.PlayerFragment;
import cn.com.brivonia.chexuetang.didi.pager.MyVertivalViewPager;
import cn.com.brivonia.chexuetang.util.ToastUtils;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.evrirel.questionbank.db.SharedPreferencesDB;
import com.evrirel.questionbank.helper.QuestionUtils;
import com.evrirel.questionbank.model.BannerModel;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

@EActivity(R.layout.activity_vertival_player)
public class VertivalPlayerActivity extends BaseActivity2 {

    private Context context;

    /**
     * Index into NewDiverFragment.T_list of the page on screen. It is set from the intent, updated
     * by onPageSelected and read by the share button.
     */
    private int currentPage = 0;
    /**
     * Stays null unless the promotional entry has a positive duration. onDestroy cancels and
     * clears it so onFinish does not run after the activity is gone.
     */
    private TimeCount timeCount = null;
    /**
     * Replaced by a fresh ShareAction on every share call, so this first instance is only a
     * starting value.
     */
    private ShareAction mShareAction = new ShareAction(this);


    @AfterViews
    public void afterViews() {
        this.context = this;
        setStatusBarBg(R.color.bg_activity);
        // getInt returns 0 when the extras bundle has no "position" key, so the pager then opens
        // on the first video.
        currentPage = getIntent().getExtras().getInt("position");
        recyclerView = (MyVertivalViewPager) findViewById(R.id.recyclerView);

        List<Fragment> list = new ArrayList<>();
        // Pages are built in list order, so pager position i always matches T_list index i; the
        // share button depends on this to look up the video by currentPage.
        for (int i = 0; i < NewDiverFragment.T_list.size(); i++) {
            list.add(PlayerFragment.newInstance(NewDiverFragment.T_list.get(i)));
        }
        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), list);
        // Keeps two pages on each side of the current one alive, so nearby players are not torn
        // down and rebuilt on every swipe.
        recyclerView.setOffscreenPageLimit(2);
        recyclerView.setAdapter(adapter);
        // The listener is added after this jump, so it does not fire for the starting page;
        // currentPage already holds that index from the intent.
        recyclerView.setCurrentItem(currentPage);
        recyclerView.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPage = position;
            }
        });

        iv_close_player.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VertivalPlayerActivity.this.finish();
            }
        });

        image_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the video of the page on screen.
                share(NewDiverFragment.T_list.get(currentPage));
            }
        });

        // The stored JSON is parsed into a BannerModel, and its result list is searched for the
        // entry whose position is "entry_didi_newbie". An empty string skips the parse, leaving
        // resultBean null and the image hidden.
        String content = SharedPreferencesDB.getInstance(context).getActiveInputJson();
        BannerModel.ResultBean resultBean = null;
        if (!TextUtils.isEmpty(content)) {
            BannerModel model = new Gson().fromJson(content, BannerModel.class);
            if (model != null) {
                List<BannerModel.ResultBean> list1 = model.getResult();
                for (int i = 0; i < list1.size(); i++) {
                    BannerModel.ResultBean bannerModel = list1.get(i);
                    // Only the first matching entry is used, because the loop stops at the match.
                    if ("entry_didi_newbie".equals(bannerModel.getPosition())) {
                        resultBean = bannerModel;
                        break;
                    }
                }
            }
        }

        if (resultBean != null) {
            iv_active_vip_in.setVisibility(View.VISIBLE);
            // Duration is in seconds. For example, 5 gives a 5000 ms timer ticking every 1000 ms,
            // whose onFinish hides the image after about five seconds. A duration of 0 or less
            // starts no timer, and the image stays shown.
            if (resultBean.getDuration() > 0) {
                timeCount = new TimeCount(resultBean.getDuration() * 1000, 1000L);
                timeCount.start();
            }
            Glide.with(context).load(resultBean.getUrl()).into(iv_active_vip_in);

            iv_active_vip_in.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    QuestionUtils.vipOnclick(VertivalPlayerActivity.this, 1, 1);
                }
            });
        }

    }

    @Override
    public BasePresenter createPresenter() {
        // This screen uses no presenter.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timeCount != null) {
            timeCount.cancel();
            timeCount = null;
        }
    }

    /**
     * Serves a fixed list of fragments built in advance. FragmentPagerAdapter asks getItem for a
     * position only when it holds no fragment for it yet.
     */
    class MyFragmentPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments;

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

        @Override
        public CharSequence getPageTitle(int position) {
            // Every page has an empty title, since the pager shows no tab labels.
            return "";
        }
    }

    @ViewById
    MyVertivalViewPager recyclerView;

    @ViewById
    ImageView iv_close_player;
    @ViewById
    ImageView image_share;

    @ViewById
    ImageView iv_active_vip_in;

    /**
     * Opens a share board offering the two WeChat platforms plus a custom copy-link button. Both
     * paths build the same share link from the video's cc_id. The copy button puts that link on
     * the clipboard and shows a toast. A platform choice shares it as a web card titled and
     * described with the video name, using the launcher icon as the thumbnail.
     */
    private void share(DiVideoModel videoBean) {
        mShareAction = new ShareAction(this);
        mShareAction.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE);
        mShareAction.addButton("umeng_sharebutton_copyurl", "umeng_sharebutton_copyurl", "umeng_socialize_copyurl", "umeng_socialize_copyurl");
        mShareAction.setShareboardclickCallback(new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                // The custom button is recognised by its show word, which is the first argument
                // passed to addButton.
                if (snsPlatform.mShowWord.equals("umeng_sharebutton_copyurl")) {
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // 将文本内容放到系统剪贴板里。
                    cmb.setText("http://www.videoshare.example/Sharing-index?cc_id=" + videoBean.getCc_id());
                    ToastUtils.showToast("复制成功");
                } else {
                    UMWeb web = new UMWeb("http://www.videoshare.example/Sharing-index?cc_id=" + videoBean.getCc_id());
                    web.setDescription(videoBean.getName());
                    web.setTitle(videoBean.getName());
                    web.setThumb(new UMImage(VertivalPlayerActivity.this, R.drawable.ic_launcher));
                    // A new ShareAction is built for the chosen platform; the board's own action
                    // only serves to pick it.
                    new ShareAction(VertivalPlayerActivity.this).withMedia(web)
                            .setPlatform(share_media).share();

                }
            }
        });
        mShareAction.open();
    }


    /**
     * Countdown that does its work only on finish; the ticks are ignored.
     */
    class TimeCount extends CountDownTimer {


        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            iv_active_vip_in.setVisibility(View.GONE);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    }

}
