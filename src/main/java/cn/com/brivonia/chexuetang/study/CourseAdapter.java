/*
 * Backs an expandable course list in which each group is a DivBean and its children are the
 * lessons that can be played; status labels and icons come from is_finish, and a tap on a lesson
 * leads to a player launch. The constructor copies payment state and the rule list from UserBean
 * once. A tap then runs the listener in getChildView, optionally recordLimit's server call, then
 * isPayTrue for viewing order, then startVerify, which picks a route by the rule's start value.
 * When is_pay is not 2 every check is skipped and MediaPlayActivity opens directly. The handler is
 * passed to RuleVerifyUtil, and a message with what 1 carrying a DivBean opens the player.
 */
package cn.com.brivonia.chexuetang.study;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.activity.TestCameraActivity;
import cn.com.brivonia.chexuetang.callback.MyCallBack;
import cn.com.brivonia.chexuetang.manager.UIManager;
import cn.com.brivonia.chexuetang.study.bean.DivBean;
import cn.com.brivonia.chexuetang.user.bean.RuleList;
import cn.com.brivonia.chexuetang.user.bean.UserBean;
import cn.com.brivonia.chexuetang.user.util.RuleVerifyUtil;
import cn.com.brivonia.chexuetang.user.util.VerifyWhereUtil;
import cn.com.brivonia.chexuetang.util.AreaManagerUtil;
import cn.com.brivonia.chexuetang.util.GetMapParams;
import cn.com.brivonia.chexuetang.util.MyHttpUtil;
import cn.com.brivonia.chexuetang.util.PrefereStringUtil;
import cn.com.brivonia.chexuetang.util.PreferenceUtils;
import cn.com.brivonia.chexuetang.util.ToastUtils;

import com.fastgo.sydialoglib.IDialog;
import com.fastgo.sydialoglib.SYDialog;

import demo.play.MediaPlayActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CourseAdapter extends BaseExpandableListAdapter {

    private Context context;
    private ArrayList<DivBean> childNodes;
    //是否已采集照片
    private int is_collection;
    /**
     * Payment state copied at construction; only the value 2 sends a tap through the rule checks,
     * and any other value plays directly.
     */
    private int is_pay;
    /**
     * The rule fields below are copied once in the constructor. If rule_list is null they keep
     * their default 0, which means no viewing order, no time-limit call and the default branch of
     * startVerify.
     */
    private int order;
    private String uuid;
    private String id;
    private int start;
    private int period;
    private int p_time;
    

    public CourseAdapter(Context context, ArrayList<DivBean> childNodes) {
        this.context = context;
        this.childNodes = childNodes;
        // Read from preferences with an empty default and only used as a parameter of the
        // recordLimit request.
        uuid = PreferenceUtils.getPrefString(context, PrefereStringUtil.uuid, "");
        UserBean userBean = UserBean.getUserBean(context);
        RuleList ruleList = userBean.rule_list;
        is_pay = userBean.is_pay;
        // Without a rule list the constructor leaves order, start, period and p_time at 0 instead
        // of failing.
        if (ruleList != null) {
            order = ruleList.order;
            start = ruleList.start;
            period = ruleList.period.vtype;
            p_time = ruleList.period.vtime;
        }
        id = userBean.user_id;
    }

    //获取指定的group中的指定child的item中的数据的类
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childNodes.get(groupPosition).children.get(childPosition);
    }

    //取得指定分组的子元素ID
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    //取得用于显示给定分组的子元素的视图
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final DivBean courseBean = childNodes.get(groupPosition).children.get(childPosition);
        // A fresh view is inflated on every call and convertView is not used, so no state carries
        // over between rows.
        View child_view = LayoutInflater.from(context).inflate(R.layout.course_child_item, parent, false);

        TextView textView = (TextView) child_view.findViewById(R.id.course_item1_name);
        TextView tvImg = (TextView) child_view.findViewById(R.id.video_img);
        textView.setText(courseBean.course_name);
        tvImg.setVisibility(View.VISIBLE);

        // is_finish 2 reads "in progress", 1 reads "watched", and anything else, including 0,
        // reads "not watched"; the same three cases pick the group icons in getGroupView.
        if (courseBean.is_finish == 2) {
            tvImg.setText("进行中");
            tvImg.setTextColor(context.getResources().getColor(R.color.text_color_3));
        } else if (courseBean.is_finish == 1){
            tvImg.setText("已观看");
            tvImg.setTextColor(context.getResources().getColor(R.color.text_color_2));
        } else {
            tvImg.setText("未观看");
            tvImg.setTextColor(context.getResources().getColor(R.color.text_color_1));
        }


        child_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// The bean is looked up again at click time from the current list rather than
            	// captured, so the click acts on whatever lesson sits at that position when
            	// tapped.
            	DivBean courseBean = childNodes.get(groupPosition).children.get(childPosition);
                // An empty video_ccid means there is nothing to play, so the user only gets a
                // toast and no check runs.
                if(!TextUtils.isEmpty(courseBean.video_ccid)){
                    //已付费
                    if(is_pay == 2){
                        //判断时间限制
                        if(period == 1){
                            // With period 1 the time limit is reported to the server first, and
                            // isPayTrue only runs from the success callback; p_time is sent as
                            // text, so 30 becomes "30".
                            recordLimit(courseBean, VerifyWhereUtil.period, p_time);
                        }else{
                            isPayTrue(courseBean);
                        }
                    }else{
                        noPayStartPlayAct(courseBean);
                    }
                }else{
                    ToastUtils.showToast("该视频不存在");
                }
            }
        });
        return child_view;
    }

    //获取指定分组中的子元素个数
    @Override
    public int getChildrenCount(int groupPosition) {
        List<DivBean> child_list = childNodes.get(groupPosition).children;
        // A group whose children list is null counts as having no children instead of throwing.
        return child_list == null ? 0 : child_list.size();
    }

    //获取指定分组的数据
    @Override
    public Object getGroup(int groupPosition) {
        return childNodes.get(groupPosition);
    }

    //获取分组的个数
    @Override
    public int getGroupCount() {
        return childNodes == null ? 0 : childNodes.size();
    }

    //获取分组的ID
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    //获取组元素的部件视图，isExpanded为true表示分组已经展开
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View parent_view = LayoutInflater.from(context).inflate(R.layout.course_parent_item, parent, false);
        ImageView imageView = (ImageView) parent_view.findViewById(R.id.course_name_img);
        ImageView arrowView = (ImageView) parent_view.findViewById(R.id.course_name_arrow);
        TextView textView = (TextView) parent_view.findViewById(R.id.course_name);
        RelativeLayout layout_left = (RelativeLayout) parent_view.findViewById(R.id.layout_parent_left);
        RelativeLayout layout_right = (RelativeLayout) parent_view.findViewById(R.id.parent_layout_position_bg);
        DivBean courseBean = childNodes.get(groupPosition);
        textView.setText(courseBean.course_name);

        // In this adapter the left status block is always shown and the right block is always
        // hidden.
        layout_left.setVisibility(View.VISIBLE);
        layout_right.setVisibility(View.GONE);
        if (courseBean.is_finish == 2) {
            imageView.setBackgroundResource(R.drawable.state_icon_proceed);
        } else if (courseBean.is_finish == 1){
            imageView.setBackgroundResource(R.drawable.state_icon_complete);
        } else {
            imageView.setBackgroundResource(R.drawable.state_icon_notstarted);
        }

        // Expanded groups get the unfolded arrow and a blue title; collapsed ones get the plain
        // arrow and a black title.
        if (isExpanded) {
            arrowView.setBackgroundResource(R.drawable.knowledge_icon_list_unfold);
            textView.setTextColor(context.getResources().getColor(R.color.exam_blue));
        } else {
            arrowView.setBackgroundResource(R.drawable.knowledge_icon_list);
            textView.setTextColor(context.getResources().getColor(R.color.exam_black1));
        }

        return parent_view;
    }

    //子元素是否可选中, 如果返回false，不为子元素触发ChildClickListener事件
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    // 表示group和children的id是固定的
    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Path used when is_pay is not 2: there are no order, photo or rule checks, and the player
     * gets type 2, whereas every paid path passes type 1.
     */
    private void noPayStartPlayAct(DivBean divBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("divBean", divBean);
        bundle.putInt("type", 2);
        UIManager.turnToAct(context, MediaPlayActivity.class, bundle);
    }

    /**
     * Enforces viewing order. With order 0 any lesson may start. Otherwise lessons already watched
     * (1) or in progress (2) are always allowed, and a lesson not yet started is allowed only if
     * StudyMainActivity.isAlowToPlay accepts its video_ccid; if not, the user is told to watch in
     * sequence.
     */
    private void isPayTrue(DivBean divBean){
        if(order == 0){
            startVerify(divBean);
        }else{
            if(divBean.is_finish == 1 || divBean.is_finish == 2){
                startVerify(divBean);
            }else{
                if(StudyMainActivity.isAlowToPlay(divBean.video_ccid)){
                    startVerify(divBean);
                }else{
                    ToastUtils.showToast("请按顺序进行观看");
                }
            }
        }
    }

    //提醒采集
    private void hintCollectPhoto(){
        // Confirming opens TestCameraActivity with type 5; the negative button only closes the
        // dialog.
        new SYDialog.Builder(context)
                .setTitle("温馨提示")
                .setContent("您还没有照片采集，确定要采集报名照片？")
                .setPositiveButton(new IDialog.OnClickListener() {
                    @Override
                    public void onClick(IDialog dialog) {
                        dialog.dismiss();
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 5);
                        UIManager.turnToAct(context, TestCameraActivity.class, bundle);
                    }
                })
                .setNegativeButton(new IDialog.OnClickListener() {
                    @Override
                    public void onClick(IDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    //验证方式
    private void startVerify(DivBean divBean){
        // Chooses the check by the rule's start value. Cases 2 to 4 send a lesson whose is_finish
        // is 1 straight to the player. Case 1 first requires a collected photo, even for watched
        // lessons. Start 0, or any value not listed, plays with no check.
        Bundle bundle = new Bundle();
        bundle.putSerializable("divBean", divBean);
        switch (start){
            //照片采集后开始观看
            case 1:
                bundle.putInt("type", 1);
                // Collection state is reread from UserBean on every tap, so each tap sees the
                // currently stored value rather than the one from construction.
                is_collection = UserBean.getUserBean(context).is_collection;
                if (is_collection == 1) {
                    if (divBean.is_finish == 1) {
                        UIManager.turnToAct(context, MediaPlayActivity.class, bundle);
                    } else {
                        bundle.putInt("where", 1);
                        UIManager.turnToAct(context, TestCameraActivity.class, bundle);
                    }
                } else {
                    int province_id = UserBean.getUserBean(context).province_id;
                    // Without a collected photo, the province decides between offering in-app
                    // collection and telling the user to collect the photo at the driving school
                    // where they enrolled.
                    if (AreaManagerUtil.canCollectionPig(province_id)) {
                        hintCollectPhoto();
                    } else {
                        ToastUtils.showToast("请到报名的驾校采集照片");
                    }
                }
                break;
            case 2:
                if(divBean.is_finish == 1){
                    bundle.putInt("type", 1);
                    UIManager.turnToAct(context, MediaPlayActivity.class, bundle);
                }else {
                    // Lessons not yet watched under start 2 and 3 go to RuleVerifyUtil together
                    // with this adapter's handler; case 2 calls dialogSendMes and case 3 calls
                    // getVerifyQuestionId.
                    new RuleVerifyUtil(context, handler, VerifyWhereUtil.start, "", divBean.subject_id, "", divBean).dialogSendMes();
                }
                break;
            case 3:
                if(divBean.is_finish == 1){
                    bundle.putInt("type", 1);
                    UIManager.turnToAct(context, MediaPlayActivity.class, bundle);
                }else {
                    new RuleVerifyUtil(context, handler, VerifyWhereUtil.start, "", divBean.subject_id, "", divBean).getVerifyQuestionId();
                }
                break;
            case 4:
                if(divBean.is_finish == 1){
                    bundle.putInt("type", 1);
                    UIManager.turnToAct(context, MediaPlayActivity.class, bundle);
                }else{
                    // Start 4 opens the camera with type 2 and where 1, while case 1 opens it with
                    // type 1 and where 1.
                    bundle.putInt("type", 2);
                    bundle.putInt("where", 1);
                    UIManager.turnToAct(context, TestCameraActivity.class, bundle);
                }
                break;
            default:
                bundle.putInt("type", 1);
                UIManager.turnToAct(context, MediaPlayActivity.class, bundle);
                break;
        }
    }

    //上报时间限制验证，成功后继续播放校验
    private void recordLimit(final DivBean bean, String type, int value) {
        // Builds on the base map from GetMapParams and adds type, user id, value, uuid and course
        // id, then posts it to v1/user/verify. Only the success callback continues to isPayTrue;
        // this method has no other continuation.
        Map<String, String> map = GetMapParams.getMap();
        map.put("type", type);
        map.put("user_id", id);
        map.put("value", value + "");
        map.put("uuid", uuid);
        map.put("course_id", bean.course_id + "");
        MyHttpUtil.post("v1/user/verify", map, new MyCallBack(context) {
            @Override
            protected void accessNetworkSuccess(String httpResult) {
                isPayTrue(bean);
            }
        });
    }

    /**
     * Passed to the RuleVerifyUtil instances created in startVerify. A message whose what is 1
     * opens the player with type 1 for the DivBean in obj; other what values are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = new Bundle();
            // The cast runs before the switch, so every message sent here must carry a DivBean or
            // null in obj, not only messages with what 1.
            DivBean divBean = (DivBean) msg.obj;
            switch (msg.what) {
                case 1:
                    bundle.putSerializable("divBean", divBean);
                    bundle.putInt("type", 1);
                    UIManager.turnToAct(context, MediaPlayActivity.class, bundle);
                    break;
            }
        }
    };
}
