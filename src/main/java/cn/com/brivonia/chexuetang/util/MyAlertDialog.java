/*
 * Shows the app's custom dialogs, each built the same way. Each method creates a Dialog with the
 * transcutestyle theme and inflates a layout. It wires the callers' click listeners to that
 * layout's buttons and shows the dialog at once. Every method stores its dialog in the one static
 * field, so dismiss() closes only the most recently created dialog. The callers' listeners close a
 * dialog only by calling dismiss() themselves.
 */
package cn.com.brivonia.chexuetang.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.R;

public class MyAlertDialog {

    /**
     * Overwritten by every creat method; a dialog opened earlier is no longer reachable through
     * it.
     */
    public static Dialog dialog;

    /**
     * Three buttons in dialog_three_button, wired to listenerBack, listenerSub and listenerCanle
     * in that order.
     */
    public static void creatThreeButtonDialog(Context context, View.OnClickListener listenerBack,
                                              View.OnClickListener listenerSub, View.OnClickListener listenerCanle) {
        dialog = new Dialog(context, R.style.transcutestyle);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_three_button, null);
        Button back = (Button) view.findViewById(R.id.dialog_back);
        Button sub = (Button) view.findViewById(R.id.dialog_sub);
        Button canle = (Button) view.findViewById(R.id.dialog_cancle);
        back.setOnClickListener(listenerBack);
        sub.setOnClickListener(listenerSub);
        canle.setOnClickListener(listenerCanle);
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * OK and cancel buttons from dialog_login_button; the layout supplies the text.
     */
    public static void creatLoginDialog(Context context, View.OnClickListener listener,
                                        View.OnClickListener listenerCanle) {
        dialog = new Dialog(context, R.style.transcutestyle);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_login_button, null);
        Button onTest = (Button) view.findViewById(R.id.dialog_ok);
        Button canle = (Button) view.findViewById(R.id.dialog_cancle);
        onTest.setOnClickListener(listener);
        canle.setOnClickListener(listenerCanle);
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Shares dialog_2_button with creatChangeButtonDialog but keeps the layout's own button
     * labels.
     */
    public static void creatTwoButtonDialog(Context context, String message,
                                            View.OnClickListener listener, View.OnClickListener listenerCanle) {
        dialog = new Dialog(context, R.style.transcutestyle);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_2_button, null);
        TextView textView = (TextView) view.findViewById(R.id.dialog_message);
        textView.setText(message);
        Button ok = (Button) view.findViewById(R.id.dialog_ok);
        Button cancle = (Button) view.findViewById(R.id.dialog_cancle);
        ok.setOnClickListener(listener);
        cancle.setOnClickListener(listenerCanle);
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Same as creatTwoButtonDialog, except the OK and cancel labels come from ok_s and cancle_s.
     */
    public static void creatChangeButtonDialog(Context context, String message, String ok_s, String cancle_s,
                                               View.OnClickListener listener, View.OnClickListener listenerCanle) {
        dialog = new Dialog(context, R.style.transcutestyle);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_2_button, null);
        TextView textView = (TextView) view.findViewById(R.id.dialog_message);
        textView.setText(message);
        Button ok = (Button) view.findViewById(R.id.dialog_ok);
        Button cancle = (Button) view.findViewById(R.id.dialog_cancle);
        ok.setText(ok_s);
        cancle.setText(cancle_s);
        ok.setOnClickListener(listener);
        cancle.setOnClickListener(listenerCanle);
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Four buttons. The submit button is shown only when style is 2 and is removed from the layout
     * for any other value.
     */
    public static void creatlistButtonDialog(Context context, View.OnClickListener listener,
                                             View.OnClickListener listenerCanle, View.OnClickListener listener_back, View.OnClickListener listenerSub, int style) {
        dialog = new Dialog(context, R.style.transcutestyle);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_list_view, null);
        Button conntionu = (Button) view.findViewById(R.id.dialog_continue);
        Button see = (Button) view.findViewById(R.id.dialog_see_wrong);
        Button back = (Button) view.findViewById(R.id.dialog_back);
        Button sub = (Button) view.findViewById(R.id.sub_exe);
        conntionu.setOnClickListener(listener);
        see.setOnClickListener(listenerCanle);
        back.setOnClickListener(listener_back);
        sub.setOnClickListener(listenerSub);
        if (style != 2) {
            sub.setVisibility(View.GONE);
        } else {
            sub.setVisibility(View.VISIBLE);
        }

        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * messgae is passed to setText(int), so it must be a string resource id, not a number to
     * print.
     */
    public static void hintFirstDialog(Context context, int messgae) {
        dialog = new Dialog(context, R.style.transcutestyle);
        // The local copy keeps the cancel button tied to this dialog, even if another method
        // replaces the static field before the click.
        final Dialog hintDialog = dialog;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_first_hint, null);
        TextView textView = (TextView) view.findViewById(R.id.dialog_message);
        textView.setText(messgae);
        Button cancle = (Button) view.findViewById(R.id.dialog_cancle);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hintDialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Reuses the hint layout, but the button runs the caller's listener instead of closing the
     * dialog.
     */
    public static void examBeforeDialog(Context context, int messgae, View.OnClickListener listener) {
        dialog = new Dialog(context, R.style.transcutestyle);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_first_hint, null);
        TextView textView = (TextView) view.findViewById(R.id.dialog_message);
        textView.setText(messgae);
        Button cancle = (Button) view.findViewById(R.id.dialog_cancle);
        cancle.setOnClickListener(listener);
        dialog.setContentView(view);
        dialog.show();
    }

    public static void mainDialog(Context context) {
        dialog = new Dialog(context, R.style.transcutestyle);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_main, null);
        Button cancle = (Button) view.findViewById(R.id.dialog_cancle);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes whatever dialog the static field holds at click time, which may be a
                // dialog opened after this one.
                dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    public static void sexSeclect(Context context, RadioGroup.OnCheckedChangeListener listener, int sex) {
        dialog = new Dialog(context, R.style.transcutestyle);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_sex_select, null);
        RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.rg_sex);
        RadioButton man = (RadioButton) view.findViewById(R.id.rb_man);
        RadioButton girl = (RadioButton) view.findViewById(R.id.rb_girl);
        RadioButton bmen = (RadioButton) view.findViewById(R.id.rb_bm);
        // sex 1 checks rb_man, 2 checks rb_girl, and any other value checks rb_bm.
        if (sex == 1) {
            man.setChecked(true);
        } else if (sex == 2) {
            girl.setChecked(true);
        } else {
            bmen.setChecked(true);
        }
        // The listener is attached after the initial check, so setting the starting choice does
        // not trigger it.
        radioGroup.setOnCheckedChangeListener(listener);
        dialog.setContentView(view);
        dialog.show();
    }

    public static void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

}
