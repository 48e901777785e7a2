/*
 * Lets the user rate the current video with one to five stars plus optional text, and shows
 * whether a rating already exists. onCreateView binds the views and asks the presenter for the
 * video detail; onGetVideoDetail then either fills the saved stars and shows the rated layout, or
 * clears the stars and disables the submit button. Star taps store the score in start and fill
 * that many stars, the button sends it through subCommentStart, and onCommentSuccess switches to
 * the rated layout. A ChangeVideoEvent swaps model for the new video and requests its detail
 * again.
 */
package cn.com.brivonia.chexuetang.studyonline.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.base.BaseFragment;
import cn.com.brivonia.chexuetang.didi.bean.VideoDetail;
import cn.com.brivonia.chexuetang.studyonline.bean.ChangeVideoEvent;
import cn.com.brivonia.chexuetang.studyonline.bean.VideoModel;
import cn.com.brivonia.chexuetang.studyonline.presenter.VideoCommentPresenter;
import cn.com.brivonia.chexuetang.studyonline.view.VideoCommentView;
import cn.com.brivonia.chexuetang.util.GetMapParams;
import cn.com.brivonia.chexuetang.util.GetRequestBodyUtil;
import cn.com.brivonia.chexuetang.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 课程评价
 */
public class StudyCommentFragment extends BaseFragment<VideoCommentPresenter> implements VideoCommentView, View.OnClickListener {


    private Context context;
    /**
     * Chosen score from 1 to 5; 0 means no star has been tapped, which the submit branch rejects
     * with a toast. Nothing in this class sets it back when the video changes.
     */
    private int start = 0;
    private ImageView img_comment_icon1, img_comment_icon2, img_comment_icon3, img_comment_icon4, img_comment_icon5;
    private EditText edit_comment;
    private Button btn_comment;
    private View layout_no_comment, layout_has_comment;
    /**
     * Once true, onClick ignores every tap, so a rated video cannot be rated again;
     * onGetVideoDetail sets it from the server score and onCommentSuccess after a submit.
     */
    private boolean hasComment;
    private VideoModel model;

    public StudyCommentFragment() {
    }

    /**
     * Stores the video under the "videoBean" key that onCreate reads back into model.
     */
    public static StudyCommentFragment newInstance(VideoModel videoBean) {
        StudyCommentFragment fragment = new StudyCommentFragment();
        Bundle args = new Bundle();
        args.putSerializable("videoBean", videoBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public VideoCommentPresenter createPresenter() {
        return new VideoCommentPresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            model = (VideoModel) getArguments().getSerializable("videoBean");
        }
        context = getActivity();
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFragmentInteraction(ChangeVideoEvent event) {
        // model is replaced first because getVideoDetial reads its video_id for the request.
        model = event.bean;
        getVideoDetial();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_study_comment, container, false);
        img_comment_icon1 = view.findViewById(R.id.img_comment_icon1);
        img_comment_icon2 = view.findViewById(R.id.img_comment_icon2);
        img_comment_icon3 = view.findViewById(R.id.img_comment_icon3);
        img_comment_icon4 = view.findViewById(R.id.img_comment_icon4);
        img_comment_icon5 = view.findViewById(R.id.img_comment_icon5);
        edit_comment = view.findViewById(R.id.edit_comment);
        btn_comment = view.findViewById(R.id.btn_comment);
        layout_no_comment = view.findViewById(R.id.layout_no_comment);
        layout_has_comment = view.findViewById(R.id.layout_has_comment);
        img_comment_icon1.setOnClickListener(this);
        img_comment_icon2.setOnClickListener(this);
        img_comment_icon3.setOnClickListener(this);
        img_comment_icon4.setOnClickListener(this);
        img_comment_icon5.setOnClickListener(this);
        btn_comment.setOnClickListener(this);
        // Requested only after every view is bound, because onGetVideoDetail writes to them.
        getVideoDetial();
        return view;
    }

    /**
     * Sends video_id, scoreid and content as strings; the same map feeds both the request body and
     * the header map.
     */
    private void subCommentStart(int scoreid, String content) {
        Map map = new HashMap<>();
        map.put("video_id", model.getVideo_id() + "");
        map.put("scoreid", scoreid + "");
        map.put("content", content);
        RequestBody body = GetRequestBodyUtil.getBody(map);
        presenter.subComment(body, GetMapParams.getHeaderMap(map, context));
    }

    private void getVideoDetial() {
        // Passes null params to the header map, unlike subCommentStart, which passes its body map.
        presenter.getVideoDetail("" + model.getVideo_id(), GetMapParams.getHeaderMap(null, context));
    }

    @Override
    public void onCommentSuccess(Object result) {
        // Only the layouts change here; the stars keep whatever the user tapped.
        hasComment = true;
        layout_no_comment.setVisibility(View.GONE);
        layout_has_comment.setVisibility(View.VISIBLE);
    }

    @Override
    public void onGetVideoDetail(VideoDetail detail) {
        // A score above 0 means the video is already rated, e.g. 3 fills three stars; 0 or less
        // shows the empty form.
        if (detail.getScoreid() > 0) {
            layout_no_comment.setVisibility(View.GONE);
            layout_has_comment.setVisibility(View.VISIBLE);
            initSubStart(detail.getScoreid());
            hasComment = true;
        } else {
            hasComment = false;
            cleanStar();
            layout_has_comment.setVisibility(View.GONE);
            layout_no_comment.setVisibility(View.VISIBLE);
            // The button stays grey and unclickable until a star tap restores its background and
            // clickability.
            btn_comment.setBackgroundResource(R.drawable.other_blak_bg);
            btn_comment.setClickable(false);
        }
    }

    @Override
    public void onClick(View view) {
        if (hasComment) return;
        switch (view.getId()) {
            case R.id.btn_comment:
                if (start == 0) {
                    ToastUtils.showToast("您未打分，不能提交评价");
                } else {
                    subCommentStart(start, edit_comment.getText().toString());
                }
                break;
            // Each star case re-enables the button, clears all five stars, then fills from the
            // first up to the tapped one, so lowering 4 to 2 empties stars 3 and 4.
            case R.id.img_comment_icon1:
                btn_comment.setBackgroundResource(R.drawable.btn_user_login);
                btn_comment.setClickable(true);
                cleanStar();
                start = 1;
                img_comment_icon1.setBackgroundResource(R.drawable.starsolid_icon);
                break;
            case R.id.img_comment_icon2:
                btn_comment.setBackgroundResource(R.drawable.btn_user_login);
                btn_comment.setClickable(true);
                cleanStar();
                start = 2;
                img_comment_icon2.setBackgroundResource(R.drawable.starsolid_icon);
                img_comment_icon1.setBackgroundResource(R.drawable.starsolid_icon);
                break;
            case R.id.img_comment_icon3:
                btn_comment.setBackgroundResource(R.drawable.btn_user_login);
                btn_comment.setClickable(true);
                // Setting start before cleanStar here makes no difference, as cleanStar only
                // changes images.
                start = 3;
                cleanStar();
                img_comment_icon3.setBackgroundResource(R.drawable.starsolid_icon);
                img_comment_icon2.setBackgroundResource(R.drawable.starsolid_icon);
                img_comment_icon1.setBackgroundResource(R.drawable.starsolid_icon);
                break;
            case R.id.img_comment_icon4:
                btn_comment.setBackgroundResource(R.drawable.btn_user_login);
                btn_comment.setClickable(true);
                start = 4;
                cleanStar();
                img_comment_icon4.setBackgroundResource(R.drawable.starsolid_icon);
                img_comment_icon3.setBackgroundResource(R.drawable.starsolid_icon);
                img_comment_icon2.setBackgroundResource(R.drawable.starsolid_icon);
                img_comment_icon1.setBackgroundResource(R.drawable.starsolid_icon);
                break;
            case R.id.img_comment_icon5:
                btn_comment.setBackgroundResource(R.drawable.btn_user_login);
                btn_comment.setClickable(true);
                start = 5;
                cleanStar();
                img_comment_icon5.setBackgroundResource(R.drawable.starsolid_icon);
                img_comment_icon4.setBackgroundResource(R.drawable.starsolid_icon);
                img_comment_icon3.setBackgroundResource(R.drawable.starsolid_icon);
                img_comment_icon2.setBackgroundResource(R.drawable.starsolid_icon);
                img_comment_icon1.setBackgroundResource(R.drawable.starsolid_icon);
                break;
        }
    }

    /**
     * Resets all five stars to the outline image; the default case of initSubStart skips it
     * because it fills all five anyway.
     */
    private void cleanStar() {
        img_comment_icon5.setBackgroundResource(R.drawable.comment_star_icon);
        img_comment_icon4.setBackgroundResource(R.drawable.comment_star_icon);
        img_comment_icon3.setBackgroundResource(R.drawable.comment_star_icon);
        img_comment_icon2.setBackgroundResource(R.drawable.comment_star_icon);
        img_comment_icon1.setBackgroundResource(R.drawable.comment_star_icon);
    }

    /**
     * Shows a saved score: cases 1 to 4 fill that many stars, and the default fills all five,
     * which covers 5 and any larger value since the caller only passes scores above 0.
     */
    private void initSubStart(int scoreid) {
        switch (scoreid) {
            case 1:
                cleanStar();
                img_comment_icon1.setBackgroundResource(R.drawable.starsolid_icon);
                break;
            case 2:
                cleanStar();
                img_comment_icon2.setBackgroundResource(R.drawable.starsolid_icon);
                img_comment_icon1.setBackgroundResource(R.drawable.starsolid_icon);
                break;
            case 3:
                cleanStar();
                img_comment_icon3.setBackgroundResource(R.drawable.starsolid_icon);
                img_comment_icon2.setBackgroundResource(R.drawable.starsolid_icon);
                img_comment_icon1.setBackgroundResource(R.drawable.starsolid_icon);
                break;
            case 4:
                cleanStar();
                img_comment_icon4.setBackgroundResource(R.drawable.starsolid_icon);
                img_comment_icon3.setBackgroundResource(R.drawable.starsolid_icon);
                img_comment_icon2.setBackgroundResource(R.drawable.starsolid_icon);
                img_comment_icon1.setBackgroundResource(R.drawable.starsolid_icon);
                break;
            default:
                img_comment_icon5.setBackgroundResource(R.drawable.starsolid_icon);
                img_comment_icon4.setBackgroundResource(R.drawable.starsolid_icon);
                img_comment_icon3.setBackgroundResource(R.drawable.starsolid_icon);
                img_comment_icon2.setBackgroundResource(R.drawable.starsolid_icon);
                img_comment_icon1.setBackgroundResource(R.drawable.starsolid_icon);
                break;
        }
    }

}
