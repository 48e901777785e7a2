/*
 * Lists the courses of the DiTitleModel passed as the bean extra. A tapped item opens
 * ProjectTwoPlayerActivity, forwarding the whole model, the tapped video, startType 2 and
 * vip_lic_id 223.
 */
package com.evrirel.questionbank.projecttwo;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.githang.statusbar.StatusBarCompat;
import com.evrirel.questionbank.R;

import java.util.List;

public class KeErJiQiaoListActivity extends AppCompatActivity {
    private DiTitleModel diTitleModel;
    private ListView list_jiqiao;
    private Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ke_er_ji_qiao_list);
        setStatusBarBg(R.color.color_blue);
        context=this;

        // A null bean leaves diTitleModel null, so no adapter is set and the list stays empty.
        diTitleModel = (DiTitleModel)getIntent().getExtras().getSerializable("bean");
        findViewById(R.id.title_img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ((TextView)findViewById(R.id.title_bar_name)).setText("基础驾驶技巧");
        list_jiqiao=(ListView)findViewById(R.id.list_keer_jiqiao);


        if(diTitleModel!=null){

            List<DiVideoModel> data=diTitleModel.getCourse_list();
            // A null or empty course list also sets no adapter, so no item can be tapped.
            if(data!=null&&data.size()>0){
                list_jiqiao.setAdapter(new KeXMVideoListAdapter(context,data,null));
            }
        }
        list_jiqiao.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The cast expects the adapter's items to be DiVideoModel instances.
                DiVideoModel videoModel=(DiVideoModel)adapterView.getItemAtPosition(i);

                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("startType",2);
                bundle.putInt("vip_lic_id",223);
                // The full model is sent along with the chosen video, so the player also receives
                // the rest of the list.
                bundle.putSerializable("beanList",diTitleModel);
                bundle.putSerializable("bean",videoModel);
                intent.setClass(context,ProjectTwoPlayerActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }
    /**
     * On API 19 and above, marks the status bar translucent and then tints it with colorId; on
     * older versions nothing changes.
     */
    public void setStatusBarBg(int colorId){

        //19系统Build.VERSION_CODES.KITKAT     安卓4.4系统
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            StatusBarCompat.setStatusBarColor(this, getResources().getColor(colorId),true);

        }

    }

}
