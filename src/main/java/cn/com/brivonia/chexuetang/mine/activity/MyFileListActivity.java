/*
 * Lists book file names and opens the chosen one in MyFileWatchActivity_. afterView wires the back
 * button, sets the title, requests the list and installs the item click handler;
 * onGetBookListSuccess then puts the returned names into a FileListAdapter.
 */
package cn.com.brivonia.chexuetang.mine.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.base.BaseActivity2;
import cn.com.brivonia.chexuetang.manager.UIManager;
import cn.com.brivonia.chexuetang.mine.adapter.FileListAdapter;
import cn.com.brivonia.chexuetang.mine.presenter.GetBookListPresenter;
import cn.com.brivonia.chexuetang.mine.view.GetBookListView;
import cn.com.brivonia.chexuetang.util.GetMapParams;

import java.util.List;

public class MyFileListActivity extends BaseActivity2<GetBookListPresenter> implements GetBookListView{

    /**
     * These fields must be assigned before afterView runs, since it calls methods on all three.
     */
    TextView title_bar_name;
    ImageView title_img_back;
    ListView lv_file_list;

    private Context context ;

    @Override
    public GetBookListPresenter createPresenter() {
        return new GetBookListPresenter(this);
    }

    public void afterView(){
        setStatusBarBg(R.color.exam_blue);
        context = this ;
        title_img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title_bar_name.setText("驾考通关一本通");
        // Null params mean the header map carries no request fields.
        presenter.getBookListR(GetMapParams.getHeaderMap(null,context));
        lv_file_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items must be Strings; the name is passed to the next screen under the key
                // "name".
                String name = (String) parent.getItemAtPosition(position) ;
                Bundle bundle = new Bundle();
                bundle.putString("name",name);
                UIManager.turnToAct(context,MyFileWatchActivity_.class,bundle);
            }
        });
    }

    @Override
    public void onGetBookListSuccess(List<String> list) {
        // Each successful load replaces any earlier adapter with a new one.
        FileListAdapter fileListAdapter = new FileListAdapter(context , list);
        lv_file_list.setAdapter(fileListAdapter);
    }
}
