/*
 * Shows one exam question in a dialog that cannot be cancelled and grades it in place, next to the
 * same builder-based and custom-layout alerts found in MineAlert. createExamDialog stores the
 * ExamBean and looks up the views. showQuestion then writes the typed title, the analysis and the
 * correct answer, and showChoiceView adds one SingleChoiceView per item. Every choice view is
 * given handler; a message carrying the user's answer stores it on the bean, reveals the result
 * area and rebuilds the choices, while multi-choice questions collect their answer through the
 * confirm button. The view fields and examBean are shared, so another createExamDialog call
 * replaces them.
 */
package cn.com.brivonia.chexuetang.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.studyonline.bean.ExamBean;
import cn.com.brivonia.chexuetang.util.LogUtil;

import java.util.List;

public class MineAlert2 {

    private Context context;
    private String posBtntxt;
    private String negBtntxt;
    private AlertDialog.Builder builder;
    private View view;
    private AlertDialog dialog;
    /**
     * The question on display, set by createExamDialog and read by handler and the confirm button,
     * so those callbacks act on the latest question.
     */
    private ExamBean examBean;

    private ImageView exam_img;
    private LinearLayout exam_result_ll;
    private TextView exam_title;
    private LinearLayout exam_choice_ll;
    private TextView knowledge_detail;
    private View close_image;
    private Button muilt_confirm;
    private TextView text_right_answer;

    /**
     * Handler() binds to the looper of the thread that creates this object, so messages are
     * handled on that thread. msg.obj is cast to String and becomes the user's answer before the
     * result area is shown and the choices are redrawn with it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String userAnswer = (String) msg.obj;
            examBean.setUserAnswer(userAnswer);
            exam_result_ll.setVisibility(View.VISIBLE);
            showChoiceView(examBean);
        }
    };

    public MineAlert2(Context context) {
        this.context = context;
        onCreateBuilder(context);
    }

    private void onCreateBuilder(Context context) {
        if (builder == null) {
            builder = new AlertDialog.Builder(context);
        }
    }

    private void initBtn(String posBtntxt, String negBtntxt) {
        if ("".equals(posBtntxt))
            this.posBtntxt = "立即登录";
        else
            this.posBtntxt = posBtntxt;
        if ("".equals(negBtntxt))
            this.negBtntxt = "返回";
        else
            this.negBtntxt = negBtntxt;
    }

    private void initIcon(int icon) {
        if (icon > 0)
            builder.setIcon(icon);
    }


    private void initListener(String positiveText, String negativeText, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        initBtn(positiveText, negativeText);
        if (posBtntxt != null)
            builder.setPositiveButton(posBtntxt, positiveListener);
        if (negBtntxt != null)
            builder.setNegativeButton(negBtntxt, negativeListener);

    }

    private void initMessage(String msg) {
        if (msg != null && !"".equals(msg))
            builder.setMessage(msg);

    }

    private void initTitle(String title) {
        if (title != null && !"".equals(title))
            builder.setTitle(title);
    }

    /**
     * Only fills the builder; show() displays it.
     */
    public void createAlert(String title, String msg, int icon, String positive, String negative, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        initBtn(positive, negative);
        initTitle(title);
        initIcon(icon);
        initMessage(msg);
        initListener(positive, negative, positiveListener, negativeListener);
    }

    /**
     * listener2 is attached to both the message text and the positive button, while listener goes
     * only to the negative button; isOne controls whether the dialog can be cancelled.
     */
    public void createAlertTwoButton(boolean isOne, View.OnClickListener listener, View.OnClickListener listener2) {
        dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.course_dialog);
        dialog.setCancelable(isOne);
        TextView customMessage = window.findViewById(R.id.custom_message);
        customMessage.setOnClickListener(listener2);
        Button negativeButton = (Button) window.findViewById(R.id.negativeButton);
        negativeButton.setOnClickListener(listener);
        Button positiveButton = (Button) window.findViewById(R.id.positiveButton);
        positiveButton.setOnClickListener(listener2);

    }

    /**
     * The dialog is shown before setContentView so the custom layout replaces the default alert
     * layout. The views must be looked up before showQuestion, which writes to them. The dialog
     * cannot be cancelled with back; its close button dismisses it and tells listener.
     */
    public void createExamDialog(ExamBean examBean, final OnCloseDialogListener listener) {
        this.examBean = examBean;
        LogUtil.log("--------->" + examBean.toString());
        dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_exam);
        dialog.setCancelable(false);

        exam_result_ll = (LinearLayout) window.findViewById(R.id.exam_result_ll);
        exam_title = (TextView) window.findViewById(R.id.exam_title);
        exam_choice_ll = (LinearLayout) window.findViewById(R.id.exam_choice_ll);
        knowledge_detail = (TextView) window.findViewById(R.id.knowledge_detail);
        exam_img = (ImageView) window.findViewById(R.id.exam_detail_img);
        muilt_confirm = (Button) window.findViewById(R.id.muilt_confirm);
        text_right_answer = (TextView) window.findViewById(R.id.text_right_answer);
        close_image = window.findViewById(R.id.btn_close_dialog);
        close_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.closeDialog();
            }
        });
        // INVISIBLE hides the correct answer and analysis but keeps their space, so the layout
        // does not jump when an answer reveals them.
        exam_result_ll.setVisibility(View.INVISIBLE);

        // Multi-choice confirm: joins the 1-based numbers of the checked children in child order.
        // With the first and third checked the answer is "13". If nothing is checked nothing
        // happens and the button stays.
        muilt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuffer stringBuffer = new StringBuffer();
                int count = exam_choice_ll.getChildCount();
                for (int i = 0; i < count; i++) {
                    SingleChoiceView singleChoiceView = (SingleChoiceView) exam_choice_ll.getChildAt(i);
                    if (singleChoiceView.isChecked())
                        stringBuffer.append(i + 1);
                }
                if (stringBuffer.length() > 0) {
                    examBean.setUserAnswer(stringBuffer.toString());
                    exam_result_ll.setVisibility(View.VISIBLE);
                    showChoiceView(examBean);
                    muilt_confirm.setVisibility(View.GONE);
                }
            }
        });
        showQuestion(examBean);
    }

    public void createAlertDetail(View.OnClickListener listener) {
        dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.detail_dialog);
        dialog.setCancelable(false);
        View viewById = window.findViewById(R.id.dialog_layout);
        viewById.setOnClickListener(listener);
    }

    public void show() {
        builder.show();
    }

    /**
     * Closes the latest dialog from createAlertTwoButton, createExamDialog or createAlertDetail,
     * not one opened by show().
     */
    public void dimiss() {
        dialog.dismiss();
    }

    /**
     * Called after the close button has dismissed the exam dialog.
     */
    public interface OnCloseDialogListener {
        void closeDialog();
    }

    /**
     * Turns the stored answer digits into display text for the correct-answer line. Single choice
     * takes the first of 1 to 4 found, checked in that order, so "2" gives B. Multi choice adds a
     * letter for each digit 1 to 9 present, in alphabetical order, so "31" gives AC. Any other
     * type is treated as true/false: a 1 anywhere gives 正确, otherwise 错误.
     */
    private void showQuestion(ExamBean examBean) {
        int question_type = examBean.getQuestion_type();
        String answer = examBean.getAnswer();
        int drawId = -1;
        StringBuffer stringBuffer = new StringBuffer();
        if (question_type == 1) {
            drawId = R.drawable.exam_type_single;
            if (answer.contains("1")) {
                stringBuffer.append("A");
            } else if (answer.contains("2")) {
                stringBuffer.append("B");
            } else if (answer.contains("3")) {
                stringBuffer.append("C");
            } else if (answer.contains("4")) {
                stringBuffer.append("D");
            }
        } else if (question_type == 2) {
            drawId = R.drawable.exam_type_duoxuan;
            if (answer.contains("1"))
                stringBuffer.append("A");
            if (answer.contains("2"))
                stringBuffer.append("B");
            if (answer.contains("3"))
                stringBuffer.append("C");
            if (answer.contains("4"))
                stringBuffer.append("D");
            if (answer.contains("5"))
                stringBuffer.append("E");
            if (answer.contains("6"))
                stringBuffer.append("F");
            if (answer.contains("7"))
                stringBuffer.append("G");
            if (answer.contains("8"))
                stringBuffer.append("H");
            if (answer.contains("9"))
                stringBuffer.append("I");
        } else {
            drawId = R.drawable.exam_type_panduan;
            if (answer.contains("1"))
                stringBuffer.append("正确");
            else
                stringBuffer.append("错误");
        }
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        // The img src carries drawId, but the getter ignores it and returns the type icon, which
        // is drawn in front of the title.
        stringBuilder.append(Html.fromHtml("<img src='" + drawId + "'/>" + examBean.getTitle(), getImageGetterInstance(drawId), null));
        exam_title.setText(stringBuilder);
        // Two tabs indent the analysis like the start of a paragraph.
        knowledge_detail.setText("\t\t" + examBean.getAnalysis());
        String rightAnswer = "正确答案:";
        // The correct answer is written now but stays hidden until exam_result_ll is made visible.
        text_right_answer.setText(rightAnswer + stringBuffer.toString());
        showChoiceView(examBean);
    }

    public Html.ImageGetter getImageGetterInstance(final int id) {
        Html.ImageGetter imgGetter = new Html.ImageGetter() {
            public Drawable getDrawable(String source) {
                Drawable drawable = null;
                drawable = context.getResources().getDrawable(id);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                        drawable.getIntrinsicHeight());
                return drawable;
            }
        };
        return imgGetter;
    }

    /**
     * Clears and rebuilds every choice row from the bean, which is why it runs both for the first
     * display and after each answer. The confirm button shows only for a multi-choice question
     * that has no answer yet. Types 1 and 3 hide it, and any other type leaves it as it was.
     */
    private void showChoiceView(ExamBean examBean) {
        exam_choice_ll.removeAllViews();
        String userAnswer = examBean.getUserAnswer();
        String answer = examBean.getAnswer();
        int question_type = examBean.getQuestion_type();
        List<ExamBean.ItemsBean> items = examBean.getItems();
        if (question_type == 1) {
            muilt_confirm.setVisibility(View.GONE);
        } else if (question_type == 2) {
            if (TextUtils.isEmpty(userAnswer)) {
                muilt_confirm.setVisibility(View.VISIBLE);
            } else {
                muilt_confirm.setVisibility(View.GONE);
            }
        } else if (question_type == 3) {
            muilt_confirm.setVisibility(View.GONE);
        }
        for (int i = 0; i < items.size(); i++) {
            // Each row gets the correct answer, the user's answer, its index and the type, so it
            // can mark itself. The index i matches the i + 1 numbering that the confirm button
            // uses.
            SingleChoiceView view = new SingleChoiceView(context, items.get(i).getItem_title(), handler, answer, userAnswer, i, question_type);
            exam_choice_ll.addView(view);
        }
    }
}
