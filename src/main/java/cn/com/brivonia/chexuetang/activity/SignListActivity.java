/*
 * Shows the current user's sign-in history. initViews binds the layout and reads the stored user
 * id, setListener wires the back button, and loadData posts that id to the sign-getSignList
 * endpoint. The reply's content array is parsed into SignBean objects, handed to a SignAdapter and
 * counted into a summary line. setListener and loadData use views and the id assigned in
 * initViews, so that hook has to run first.
 */
package cn.com.brivonia.chexuetang.activity;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.adapter.SignAdapter;
import cn.com.brivonia.chexuetang.base.BaseActivity;
import cn.com.brivonia.chexuetang.bean.SignBean;
import cn.com.brivonia.chexuetang.callback.MyCallBack;
import cn.com.brivonia.chexuetang.util.GetMapParams;
import cn.com.brivonia.chexuetang.util.MyHttpUtil;
import cn.com.brivonia.chexuetang.util.PreferenceUtils;
import cn.com.brivonia.chexuetang.util.UIUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SignListActivity extends BaseActivity implements View.OnClickListener {
    private Context context = this;
    private ImageView image_back;
    private ListView sign_list;
    private String userId;
    private TextView sign_times;
    @Override
    protected void initViews() {
        setContentView(R.layout.activity_sign_list);
        // From KitKat on, the status bar is translucent and the window draws beneath it. Padding
        // the title layout by the bar's height keeps the title out from under the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int statusHeight = UIUtils.getStatusBarHeight(context);
            View view=findViewById(R.id.layout_no_title);
            view.setPadding(0,statusHeight,0,0);
        }
        // With no stored id, the request goes out with user_id "0".
        userId= PreferenceUtils.getPrefString(context,"id","0");
        image_back= (ImageView) findViewById(R.id.title_img_back);
        sign_list= (ListView) findViewById(R.id.sign_listView);
        sign_times= (TextView) findViewById(R.id.text_sign_times);
        TextView title_bar_name = (TextView) findViewById(R.id.title_bar_name);
        title_bar_name.setText("签到记录");
        ImageView mImageView=new ImageView(context);
        mImageView.setBackgroundResource(R.drawable.end_pic);
        // The footer image sits after the last row and scrolls with the list.
        sign_list.addFooterView(mImageView);

    }

    @Override
    protected void setListener() {
        image_back.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        signGetSignList();
    }

    @Override
    public void onClick(View view) {
        // Only the back image is registered with this listener, so any click here closes the
        // screen.
        finish();
    }

    private void signGetSignList() {
        Map<String, String> paramsMap = GetMapParams.getMap();
        paramsMap.put("user_id",userId);
        MyHttpUtil.post("sign-getSignList", paramsMap, new  MyCallBack(context){

            @Override
            protected void accessNetworkSuccess(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    // Only status 0 is treated as success; any other status leaves the list and
                    // the count text untouched.
                    if (obj.getInt("status") == 0) {
                        //获取到数据
                        String content = obj.getString("content");
                        // The anonymous TypeToken subclass keeps the generic type, so Gson builds
                        // SignBean elements rather than untyped maps.
                        Type type = new TypeToken<ArrayList<SignBean>>() {
                        }.getType();
                        List<SignBean> list = new Gson().fromJson(content, type);
                        // An empty array sets no adapter, so the list shows only its footer and
                        // the count text keeps its layout default. With three records the text
                        // reads 您参加了3次课程.
                        if (list.size()>0){
                            sign_list.setAdapter(new SignAdapter(context,list));
                            sign_times.setText("您参加了"+list.size()+"次课程");
                        }
                    }
                } catch (Exception e) {
                    // Malformed JSON or a missing key ends up here, and the screen stays as it
                    // was.
                    e.printStackTrace();
                }
            }
        });

    }

}
