/*
 * Wraps Android dialogs in two styles. createAlert fills a shared AlertDialog.Builder with title,
 * message, icon and two buttons, and show then builds and displays it, so createAlert has to run
 * first. createAlertTwoButton, creatLicenceTitle and createAlertDetail each create and show a
 * fresh AlertDialog with a custom layout and store it in dialog, which dimiss closes; only the
 * most recent of these dialogs can be reached that way. The licence picker reports its choice
 * through EventBus rather than through a callback.
 */
package cn.com.brivonia.chexuetang.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.main.bean.ChangeLicenceTitleEvent;
import cn.com.brivonia.chexuetang.util.MyTextUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MineAlert {

    private Context context;
    private String posBtntxt;
    private String negBtntxt;
    private AlertDialog.Builder builder;
    private View view;
    private AlertDialog dialog;
    private String checkTitle;

    private RadioGroup radioGroup;
    private ImageView close_image;

    public MineAlert(Context context) {
        this.context = context;
        onCreateBuilder(context);
    }

    private void onCreateBuilder(Context context) {
        if (builder == null) {
            builder = new AlertDialog.Builder(context);
        }
    }

    /**
     * Empty labels fall back to the default texts, while null stays null and later makes
     * initListener leave that button off. So passing "" gives the default button and passing null
     * gives no button at all.
     */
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

    /**
     * Resource ids are positive, so 0 or a negative value means no icon.
     */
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

    /**
     * Null and empty messages are skipped, so the builder gets no message text.
     */
    private void initMessage(String msg) {
        if (msg != null && !"".equals(msg))
            builder.setMessage(msg);

    }

    private void initTitle(String title) {
        if (title != null && !"".equals(title))
            builder.setTitle(title);
    }

    /**
     * Only fills the builder; nothing appears until show() is called.
     */
    public void createAlert(String title, String msg, int icon, String positive, String negative, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        initBtn(positive, negative);
        initTitle(title);
        initIcon(icon);
        initMessage(msg);
        initListener(positive, negative, positiveListener, negativeListener);
    }

    /**
     * isOne decides whether back or an outside touch can cancel the dialog. listener2 is attached
     * to both the message text and the positive button, so tapping either one runs the same
     * action; listener goes only to the negative button.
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
     * Fills the radio group with one button per string and uses the list index as the view id. The
     * first entry starts checked, and an entry equal to mLicenceType then takes over, so for
     * strings [A1, C1] and mLicenceType C1, checkTitle ends as C1. OK posts a
     * ChangeLicenceTitleEvent carrying checkTitle and closes the dialog; cancel only closes it.
     */
    public void creatLicenceTitle(String mLicenceType, List<String> strings) {
        dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.licence_title_layout);
        radioGroup = (RadioGroup) window.findViewById(R.id.rg_licence_title);
        Button cancel = (Button) window.findViewById(R.id.btn_cancel);
        Button ok = (Button) window.findViewById(R.id.btn_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ChangeLicenceTitleEvent(checkTitle));
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        for (int i = 0; i < strings.size(); i++) {
            RadioButton radioButton = new RadioButton(context);
            if (i == 0) {
                radioButton.setChecked(true);
                checkTitle = strings.get(i);
            }
            if (!MyTextUtils.isEmpty(mLicenceType) && mLicenceType.equals(strings.get(i))) {
                radioButton.setChecked(true);
                checkTitle = strings.get(i);
            }
            radioButton.setId(i);
            radioButton.setText(strings.get(i));
            radioGroup.addView(radioButton);
        }
        // Registered after the loop, so the initial checks do not fire it. It reads the label of
        // the checked child instead of mapping checkedId, which keeps checkTitle equal to the text
        // the user sees.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int i = 0; i < radioGroup.getChildCount(); i++) {
                    RadioButton radioButton = (RadioButton) radioGroup.getChildAt(i);
                    if (radioButton.isChecked()) {
                        checkTitle = radioButton.getText().toString();
                    }
                }
            }
        });
    }

    /**
     * Shows a dialog that cannot be cancelled, whose whole layout view runs listener on a tap; the
     * caller has to close it, for example through dimiss.
     */
    public void createAlertDetail(View.OnClickListener listener) {
        dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.detail_dialog);
        dialog.setCancelable(false);
        View viewById = window.findViewById(R.id.dialog_layout);
        viewById.setOnClickListener(listener);
    }


    /**
     * Builds a new dialog from the builder on each call. That dialog is not stored in dialog, so
     * dimiss does not close it.
     */
    public void show() {
        builder.show();
    }

    public void dimiss() {
        dialog.dismiss();
    }

    /**
     * The returned getter ignores the img source and always returns the drawable for id. It sizes
     * the drawable to its intrinsic width and height so Html.fromHtml can lay it out inline.
     */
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
}
