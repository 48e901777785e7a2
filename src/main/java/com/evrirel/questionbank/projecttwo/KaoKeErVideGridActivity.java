/*
 * Shows one category's video courses in a grid and opens the player for the tapped video. onCreate
 * reads the category and a numeric id from the launching intent's extras, titles the screen with
 * the category's subject name and fills the grid through KeXMVideoAdapter. A tap forwards the
 * chosen video, the whole category, the id and a start type of 1 to ProjectTwoPlayerActivity.
 */
package com.evrirel.questionbank.projecttwo;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.githang.statusbar.StatusBarCompat;
import com.evrirel.questionbank.R;

import java.util.List;

/**
 * 驾校考试视频列表
 */
public class KaoKeErVideGridActivity extends AppCompatActivity {


    private GridView grid_list;

    private Context context;

    //分类对象
    private DiTitleModel diTitleModel;

    /**
     * Not used here except to be passed on to the player; it is 0 when the extra is absent, since
     * getInt defaults to 0.
     */
    private int vip_lic_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kao_ke_er_vide_grid);

        setStatusBarBg(R.color.color_blue);

        //获取传输的数据
        Bundle bunde = getIntent().getExtras();
        // The launching intent must carry extras, because bunde is dereferenced without a null
        // check.
        diTitleModel = (DiTitleModel) bunde.getSerializable("bean");
        vip_lic_id = bunde.getInt("vip_lic_id");

        context = this;

        findViewById(R.id.title_img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if (diTitleModel != null) {
            ((TextView) findViewById(R.id.title_bar_name)).setText(diTitleModel.getSubject_name());
        }
        grid_list = (GridView) findViewById(R.id.grid_kaoshi_video_list);

        if (diTitleModel != null) {
            List<DiVideoModel> list = diTitleModel.getCourse_list();
            // With a null or empty course list no adapter is set, so the grid stays blank and the
            // item listener never fires.
            if (list != null && list.size() > 0) {
                grid_list.setAdapter(new KeXMVideoAdapter(context, list, 3,null));
            }
        }

        grid_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // getItemAtPosition asks the adapter's getItem, so this cast relies on it
                // returning a DiVideoModel for position i.
                DiVideoModel diVideoModel = (DiVideoModel) adapterView.getItemAtPosition(i);
                Intent it = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", diVideoModel);
                bundle.putInt("startType", 1);
                bundle.putInt("vip_lic_id", vip_lic_id);
                // The whole category travels with the chosen video, so the player gets the full
                // course list too.
                bundle.putSerializable("beanList", diTitleModel);

                it.setClass(context, ProjectTwoPlayerActivity.class);
                it.putExtras(bundle);
                startActivity(it);
            }
        });
    }

    /**
     * @param statusBar（设置状态栏颜色)
     */

    public void setStatusBarBg(int statusBar) {
        // Only on KitKat and newer is the status bar made translucent and tinted; older devices
        // keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            StatusBarCompat.setStatusBarColor(this, getResources().getColor(statusBar), true);
        }
    }
}
