/*
 * Displays one answer option of a question, showing its letter and text, and colours it right or
 * wrong when built with a saved answer. Answer strings number options from 1, so the view at index
 * 0 shows "A" and matches "1". In modes 1 and 3 a tap grades the option at once, posts a
 * QuestionDoEvent to the event bus and sends the result to the owner's Handler. In mode 2 a tap
 * only toggles isChecked for the owner to read.
 */
package cn.com.brivonia.chexuetang.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.event.QuestionDoEvent;

import org.greenrobot.eventbus.EventBus;

public class SingleChoiceView extends RelativeLayout implements View.OnClickListener{

    /**
     * Letter labels looked up by index; index must lie in 0 to 25 or the constructor throws.
     */
    private String[] alpahabets = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    private Handler mHandler;
    //选项标号
    private int index;
    //选项的状态保存
    private boolean isChecked;
    //当前题目的正确答案
    private String rightAnswer;
    //用户对当前题目的作答
    private String userAnswer;
    //当前答题的模式
    private int type;
    private Context context;
    private RelativeLayout choice_item_rl;
    private TextView choice_icon_tv;
    private TextView choice_tv;

    /**
     * Inflates the option layout with no parent and adds it as this view's only child, so the
     * inflated root's own layout params are not applied.
     */
    public SingleChoiceView(Context context, String choice, Handler handler, String rightAnswer, String userAnswer, int index, int type) {
        super(context);
        this.context = context;
        mHandler = handler;
        this.rightAnswer = rightAnswer;
        this.userAnswer = userAnswer;
        this.index = index;
        this.type = type;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.choice_item_layout, null);
        choice_item_rl = (RelativeLayout) view.findViewById(R.id.choice_item_rl);
        choice_icon_tv = (TextView) view.findViewById(R.id.choice_icon_tv);
        choice_icon_tv.setText(alpahabets[index]);
        choice_tv = (TextView) view.findViewById(R.id.choice_tv);
        choice_tv.setText(choice);

        choice_item_rl.setOnClickListener(this);
        //已作答时，标出用户所选的对错以及正确选项
        if (!TextUtils.isEmpty(userAnswer)) {
            // Substring tests on the answer codes: with userAnswer "13" and rightAnswer "3", index
            // 0 ("1") is marked wrong, index 2 ("3") is marked right, and index 1 stays plain; a
            // right option the user did not pick is still marked right.
            if (userAnswer.contains(index + 1 + "")) {
                if (rightAnswer.contains(index + 1 + "")) {
                    choice_icon_tv.setText("");
                    choice_tv.setTextColor(context.getResources().getColor(R.color.exam_right));
                    choice_icon_tv.setBackgroundResource(R.drawable.wrong_icon_yes);
                } else {
                    choice_icon_tv.setText("");
                    choice_tv.setTextColor(context.getResources().getColor(R.color.exam_wrong));
                    choice_icon_tv.setBackgroundResource(R.drawable.wrong_icon_wrong);
                }
            } else {
                if (rightAnswer.contains(index + 1 + "")) {
                    choice_icon_tv.setText("");
                    choice_tv.setTextColor(context.getResources().getColor(R.color.exam_right));
                    choice_icon_tv.setBackgroundResource(R.drawable.wrong_icon_yes);
                }
            }
        }

        addView(view);
    }

    /**
     * Only mode 2 taps or setChecked change this flag; modes 1 and 3 never set it.
     */
    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.choice_item_rl:
                //尚未作答时才响应点击
                if (TextUtils.isEmpty(userAnswer)) {
                    switch (type) {
                        case 1:
                        case 3:
                            Message msg = Message.obtain();
                            // Exact match, unlike the contains tests in the constructor, so
                            // rightAnswer "3" is matched only by index 2.
                            if (rightAnswer.equals(index + 1 + "")) {
                                //答对题目
                                choice_icon_tv.setText("");
                                choice_tv.setTextColor(context.getResources().getColor(R.color.exam_right));
                                choice_icon_tv.setBackgroundResource(R.drawable.wrong_icon_yes);
                                EventBus.getDefault().post(new QuestionDoEvent(true));
                                // what 1 means correct and 2 wrong; obj carries the tapped
                                // option's number, e.g. "3" for index 2.
                                msg.what = 1;

                            } else {
                                //答错题目
                                choice_icon_tv.setText("");
                                choice_tv.setTextColor(context.getResources().getColor(R.color.exam_wrong));
                                choice_icon_tv.setBackgroundResource(R.drawable.wrong_icon_wrong);
                                //发送答错信息
                                EventBus.getDefault().post(new QuestionDoEvent(false));
                                msg.what = 2;
                            }
                            msg.obj = index + 1 + "";
                            // The handler passed to the constructor must be non-null in these
                            // modes.
                            mHandler.sendMessage(msg);
                            break;
                        case 2:
                            //切换选中状态
                            if (isChecked) {
                                choice_icon_tv.setBackgroundResource(R.drawable.exe_option);
                                isChecked = false;
                            } else {
                                isChecked = true;
                                choice_icon_tv.setBackgroundResource(R.drawable.exe_wrong1);
                            }
                            break;
                    }

                }

                break;
        }

    }
}
