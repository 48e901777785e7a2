/*
 * Runs user checks either by SMS code or by a question shown in an exam dialog, and reports
 * success to a Handler. dialogSendMes opens the SMS dialog and requests a code at once; the OK
 * button sends the entered code to checkPhoneCode. getVerifyQuestionId instead fetches a question
 * and shows it through MineAlert. Either result goes to newgetDaily when type is daily and to
 * subCheckResult otherwise, and both send message 1 on success.
 */
package cn.com.brivonia.chexuetang.user.util;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.callback.MyCallBack;
import cn.com.brivonia.chexuetang.study.bean.DivBean;
import cn.com.brivonia.chexuetang.ui.MineAlert;
import cn.com.brivonia.chexuetang.user.bean.UserBean;
import cn.com.brivonia.chexuetang.util.GetMapParams;
import cn.com.brivonia.chexuetang.util.MyHttpUtil;
import cn.com.brivonia.chexuetang.util.MyTextUtils;
import cn.com.brivonia.chexuetang.util.PrefereStringUtil;
import cn.com.brivonia.chexuetang.util.PreferenceUtils;

import java.util.Map;

/**
 * 验证规则工具类
 */
public class RuleVerifyUtil {
   private Context context;
   private String type;
   private Handler handler;
   /**
    * Stage of the check; compared with VerifyWhereUtil.start to decide whether uuid is sent and
    * whether the reply is forwarded.
    */
   private String step;
   private int subject_id;
   private String uuid;
    /**
     * userId and ip are read once at construction, so later changes to the stored user or ip are
     * not seen by this instance.
     */
    private String userId;
    private String ip;
    /**
     * These views are set only when dialogSendMes inflates the dialog.
     */
    private EditText edit_code;
    private Button btn_get_code;
    private Button btn_ok;
    private TimeCount timeCount;
    private Dialog dialog;
    private TextView text_send_hint;
    private DivBean divBean;


    public RuleVerifyUtil(Context context, Handler handler,String type,String step, int subject_id,String uuid, DivBean divBean) {
        // A 60-second countdown that ticks once a second, started each time a code send succeeds.
        timeCount=new TimeCount(60*1000,1000);
        this.context=context;
        this.type=type;
        this.handler=handler;
        this.divBean=divBean;
        this.step=step;
        this.subject_id=subject_id;
        this.uuid=uuid;
        userId=UserBean.getUserBean(context).user_id;
        ip= PreferenceUtils.getPrefString(context, PrefereStringUtil.user_ip,"");
    }



    /**
     * 发送验证短信对话框
     */
    public void dialogSendMes(){
        dialog = new Dialog(context, R.style.transcutestyle);
        View v= LayoutInflater.from(context).inflate(R.layout.dialog_sendmes, null);
        final TextView text_phone= (TextView) v.findViewById(R.id.text_phone);
         edit_code= (EditText) v.findViewById(R.id.edit_code);
         btn_get_code= (Button) v.findViewById(R.id.btn_get_code);
         text_send_hint= (TextView) v.findViewById(R.id.send_msg_hint);
         btn_ok= (Button) v.findViewById(R.id.btn_ok);


        final String phone= UserBean.getUserBean(context).phone;
        // Masks the middle digits, so 12345678901 becomes 123****8901; for seven digits or fewer
        // the label keeps its layout text.
        if (!MyTextUtils.isEmpty(phone)&&phone.length()>7){
            text_phone.setText(phone.substring(0,3)+"****"+phone.substring(7));

        }
        btn_get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCode(phone);
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPhoneCode(phone,edit_code.getText().toString());
            }
        });
        dialog.setCancelable(false);
        dialog.setContentView(v);
        dialog.show();
        // A code is requested as soon as the dialog appears, without waiting for a tap.
        getCode(phone);
    }

    /**
     * 根据验证码进行下一步操作
     * @param content
     * @param value
     */
    private void subCheckResult(final String content,final int value,int content_type){
        Map<String, String> map = GetMapParams.getMap();
        map.put("type",type);
        map.put("user_id",userId);
        // Content joins the answer and a count with a colon, so code 4821 with value 1 gives
        // "4821:1".
        map.put("content",content+":"+value);
        // The content_type passed in: 2 from the SMS path and 3 from the question path, the same
        // numbers as MESS_TYPE and QUESTION_TYPE.
        map.put("value",content_type+"");
        // The uuid here comes from the user's ssid, not from the uuid field.
        map.put("uuid", UserBean.getUserBean(context).ssid);
        if (divBean!=null){
            map.put("course_id", divBean.course_id);
        }
        MyHttpUtil.post("v1/user/verify",map,new MyCallBack(context) {
            @Override
            protected void accessNetworkSuccess(String s) {
                // When a DivBean was given, it is handed back as the obj of message 1; otherwise
                // an empty message 1 is sent.
                if (divBean!=null) {
                    Message obj = Message.obtain();
                    obj.obj=divBean;
                    obj.what=1;
                    handler.sendMessage(obj);
                } else {
                    handler.sendEmptyMessage(1);
                }
            }
        });
    }


    /**
     * 每日一题
     * @param content
     * @param value
     * @param content_type
     */
    public void newgetDaily(final String content, final int value, int content_type){
        Map<String, String> map = GetMapParams.getMap();
        map.put("type",type);
        map.put("step",step);
        map.put("user_id",userId);
        // Content is sent only when it is non-empty.
        if (!MyTextUtils.isEmpty(content)){
            map.put("content",content+":"+value);
        }
        map.put("value",content_type+"");
        map.put("subject_id",subject_id+"");
        // uuid is left out at the start step and sent for every other step.
        if (!step.equals(VerifyWhereUtil.start)){
            map.put("uuid",uuid);
        }
        MyHttpUtil.post("v2/daily/handler",map,new MyCallBack(context) {
            @Override
            protected void accessNetworkSuccess(String s) {
                // Only the start step forwards the response body to the handler; later steps just
                // signal success with an empty message 1.
                if (step.equals(VerifyWhereUtil.start)){
                    Message obj = Message.obtain();
                    obj.obj=s;
                    obj.what=1;
                    handler.sendMessage(obj);
                }else {
                    handler.sendEmptyMessage(1);
                }
            }
        });
    }


    /**
     * 验证手机短信验证吗
     * @param phone
     * @param code
     */
    private void checkPhoneCode(String phone, final String code){
        Map<String, String> map = GetMapParams.getMap();
        // Both the SMS send and the check use QUESTION_TYPE (3) as their type.
        map.put("type", UserVerifyConstants.QUESTION_TYPE+"");
        map.put("phone", phone);
        map.put("code",code);
        MyHttpUtil.post("v1/auth/validateCode",map,new MyCallBack(context) {
            @Override
            protected void accessNetworkSuccess(String s) {
                // The dialog closes only on a successful check; otherwise it stays open with its
                // buttons still wired.
                dialog.dismiss();
                if (type.equals(VerifyWhereUtil.daily)){
                    // Value 1 and content type 2 mark an SMS-based check.
                    newgetDaily(code,1,2);
                }else {
                    subCheckResult(code, 1, 2);
                }


            }

            @Override
            public void codeIsNotZero(int code) {
                super.codeIsNotZero(code);
            }
        });
    }

    /**
     * 发送验证码
     */
    private void getCode(String phone) {
        //获取验证码
        Map<String, String> map = GetMapParams.getMap();
        map.put("phone", phone);
        map.put("ip", ip);
        map.put("type", UserVerifyConstants.QUESTION_TYPE+"");
        map.put("user_id",userId);
        MyHttpUtil.post("v1/auth/sendSms",map,new MyCallBack(context) {
            @Override
            protected void accessNetworkSuccess(String s) {
                // The countdown starts only after the server accepts the send request, and it
                // keeps the button disabled until it ends.
                timeCount.start();
            }
        });
    }


    /**
     * 获取验证题目id
     */
    public  void getVerifyQuestionId(){
        Map<String, String> map = GetMapParams.getMap();
        // Without a DivBean the request carries only the common parameters.
        if (divBean!=null){
            map.put("course_id",divBean.course_id);
            map.put("chapter_id",divBean.chapter_id);
        }
        MyHttpUtil.post("v1/user/getQuestion",map,new MyCallBack(context) {
            @Override
            protected void accessNetworkSuccess(final String s) {
                startToSendMsg(s);
            }
        });
    }

    /**
     * 开始发送短信进行验证
     * @param data
     */
    private void startToSendMsg( final String data){
        // MineAlert calls closeDialog with a pages count, which becomes the value after the colon
        // and is submitted with content type 3.
        MineAlert.OnCloseDialogListener onCloseDialogListene=new MineAlert.OnCloseDialogListener() {
            @Override
            public void closeDialog(int pages) {
                if (type.equals(VerifyWhereUtil.daily)){
                    newgetDaily(data,pages,3);
                }else {
                    subCheckResult(data, pages, 3);
                }
            }
        };
        new MineAlert(context).createExamDialog(data, onCloseDialogListene);
    }


    /**
     * 倒计时
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            // When the 60 seconds end, the button is enabled again and shows the resend label
            // without a number.
            btn_get_code.setText("重新发送");
            btn_get_code.setClickable(true);


        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick keeps the button disabled and appends the whole seconds left, so 42000 ms
            // shows "重新发送42".
            btn_get_code.setClickable(false);
            btn_get_code.setText("重新发送" + millisUntilFinished / 1000);
        }
    }



}
