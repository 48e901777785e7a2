/*
 * Shows one of three static pages chosen by the "type" extra: 1, 2 and 3 each select their own
 * layout. All three share a title bar whose back button finishes the activity and whose text comes
 * from the "title" extra.
 */
package com.evrirel.questionbank.projecttwo;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.githang.statusbar.StatusBarCompat;
import com.evrirel.questionbank.R;

public class ProjectTwoWebActivity extends AppCompatActivity {
    private int type;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle=getIntent().getExtras();
        // Launching without extras throws NullPointerException here; a type other than 1, 2 or 3
        // sets no content view, so the findViewById calls below find nothing.
        type=bundle.getInt("type");
        title=bundle.getString("title");
        if(type==1){
            setContentView(R.layout.layout_ke_biaozhun);
        }else if(type==2){
            setContentView(R.layout.layout_ke_guize);
        }else if(type==3){
            setContentView(R.layout.layout_ke_liucheng);
        }
        setStatusBarBg(R.color.color_blue);
        findViewById(R.id.title_img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv_title=findViewById(R.id.title_bar_name);
        tv_title.setText(title);
    }
    public void setStatusBarBg(int color_resouse) {
        // Runs only on API 19 and later; on older versions the status bar is left as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            // 设置状态栏全透明
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // The status bar is first made translucent, then StatusBarCompat colors it; the final
            // true requests light status-bar styling, which gives dark icons.
            StatusBarCompat.setStatusBarColor(this, getResources().getColor(color_resouse), true);
        }
    }
}
