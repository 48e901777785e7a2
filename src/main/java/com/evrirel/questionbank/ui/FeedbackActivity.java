/*
 * Collects user feedback, optionally about one question, and posts it to the server. The submit
 * button calls subject() only once the content has at least five characters. subject() then builds
 * a signed request whose signature comes from the same fields as the JSON body plus a timestamp in
 * seconds. On success the screen closes and thanks the user; on failure it stays open with an
 * error toast.
 */
package com.evrirel.questionbank.ui;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.evrirel.questionbank.R;
import com.evrirel.questionbank.db.SharedPreferencesDB;
import com.evrirel.questionbank.net.RetrofitFactory2;
import com.evrirel.questionbank.net.RxUtils;
import com.evrirel.questionbank.utils.DateUtil;
import com.evrirel.questionbank.utils.DeviceIdUtil;
import com.evrirel.questionbank.utils.PhoneUtil;

import io.reactivex.functions.Consumer;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends BaseActivity {

    private EditText phoneEdit, contextEdit;
    private Button commentBtn;

    /**
     * The question this feedback refers to, taken from the intent. It is 0 when the screen opens
     * without one, and 0 is then sent as is.
     */
    private int question_id;

    @Override
    protected void initData() {
        super.initData();

        question_id = getIntent().getIntExtra("question_id", 0);

    }

    @Override
    protected void initViews() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_feedback);
        initDefaultViews();
        titleText.setText("意见反馈");
        contextEdit = findViewById(R.id.content_edit);
        phoneEdit = findViewById(R.id.contact_edit);
        commentBtn = findViewById(R.id.btn_commit);
    }

    @Override
    protected void initActions() {
        commentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Content shorter than five characters, including empty, is rejected with a toast
                // and nothing is sent; for example 'abcd' fails.
                if (TextUtils.isEmpty(contextEdit.getText().toString()) || contextEdit.getText().toString().length() < 5) {
                    Toast.makeText(getApplicationContext(), "反馈内容不能低于5个字", Toast.LENGTH_SHORT).show();
                    return;
                }
                subject();
            }
        });
    }

    private void subject() {

        // Seconds since the epoch. The same value goes into the signature string and, cast to int,
        // into the request.
        long timestamp = System.currentTimeMillis() / 1000;
        // Fields are joined as key=value pairs in a fixed order with raw, unescaped values.
        // Changing the order or any value changes the resulting signature.
        String keyValue = "app_version=" + PhoneUtil.getVersionName(getApplicationContext()) +
                "&content=" + contextEdit.getText().toString()
                + "&device_no=" + DeviceIdUtil.getInstance(getApplicationContext()).getDeviceUuid()
                + "&os=android" + "&phone=" + phoneEdit.getText().toString()
                + "&question_id=" + question_id
                + "&user_id=" + SharedPreferencesDB.getInstance(getApplicationContext()).getUserId()
                + "&timestamp=" + timestamp;
        // The pair string is MD5-hashed, a fixed suffix is appended, and the result is hashed
        // again to give the signature.
        keyValue = DateUtil.stringToMD5(keyValue);
        keyValue += "YOUR_FEEDBACK_SECRET";
        keyValue = DateUtil.stringToMD5(keyValue);

        // The JSON body carries the same fields as the signature string except the timestamp,
        // which is passed separately to feedback.
        JSONObject object = new JSONObject();
        try {
            object.put("phone", phoneEdit.getText().toString());
            object.put("content", contextEdit.getText().toString());
            object.put("question_id", question_id);
            object.put("user_id", SharedPreferencesDB.getInstance(getApplicationContext()).getUserId());
            object.put("os", "android");
            object.put("app_version", PhoneUtil.getVersionName(getApplicationContext()));
            object.put("device_no", DeviceIdUtil.getInstance(getApplicationContext()).getDeviceUuid());
            Log.e("test", object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), object.toString());
        RxUtils.wrapRestCall(RetrofitFactory2.
                INSTANCE.
                getRetrofit().feedback((int) timestamp, keyValue, requestBody)).subscribe(new Consumer<String>() {
            @Override
            public void accept(String rsConsult) throws Exception {
                // The toast uses the application context, so it still shows after finish() closes
                // this screen.
                finish();
                Toast.makeText(getApplicationContext(), "感谢您的反馈！", Toast.LENGTH_SHORT).show();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // A missing-host error gets a network message. Other failures get a generic
                // message and leave the screen open for another try.
                if (throwable.toString().contains("java.net.UnknownHostException")) {
                    Toast.makeText(getApplicationContext(), "网络不好，请您连接网络后重试", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), "提交失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

}
