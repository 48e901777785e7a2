/*
 * Shows course results as rows, each with a name, a type badge, a prefixed description and a
 * disk-cached thumbnail. Rows reuse inflated views through a holder kept as the view's tag.
 */
package com.evrirel.questionbank.projecttwo;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evrirel.questionbank.R;

import java.util.List;

public class NZCourseAdapter extends BaseAdapter {

    private List<CourseRootModel.ResultDTO> list;
    private Context context;


    public NZCourseAdapter(List<CourseRootModel.ResultDTO> list, Context context){
        // The list must not be null, since size() is called on it immediately below. It is held as
        // given, so the caller's later changes are visible.
        this.list = list;
        this.context = context;
        Log.i("info","-------->"+list.size());
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NZItemHolder nzItemHolder = null;

        if(convertView == null){
           //创建视图
            convertView= LayoutInflater.from(context).inflate(R.layout.item_na_zheng_project_layout, parent, false);
            nzItemHolder = new NZItemHolder(convertView);
            convertView.setTag(nzItemHolder);
        }else{
            nzItemHolder = (NZItemHolder) convertView.getTag();
        }
       CourseRootModel.ResultDTO courseModel = list.get(position);
        nzItemHolder.tv_kc_name.setText(courseModel.getLicence_name());
        // Course type 0 gets one badge; every other value gets the other.
        if(courseModel.getCourse_type() == 0){
            nzItemHolder.iv_kc_type.setBackgroundResource(R.mipmap.nazheng_qykc);
        }else{
            nzItemHolder.iv_kc_type.setBackgroundResource(R.mipmap.nz_pay_icon);
        }
        // The description is prefixed with a fixed label and concatenated, so a null description
        // shows as "null".
        nzItemHolder.tv_nz_kc_js.setText("课程介绍："+ courseModel.getCourse_explain());
        RequestOptions options = new RequestOptions();
        // Caches both the source and the transformed image on disk, and shows the placeholder
        // until the load finishes.
        options.diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.nazheng_temp_img);
        Glide.with(context).load(courseModel.getMobile_imgurl()).apply(options).into(nzItemHolder.iv_kc_thumb);
        return convertView;
    }

    /**
     * Child views are found once when the row is inflated and reused on every later bind of that
     * row.
     */
    class NZItemHolder{
        private TextView tv_kc_name;
        private TextView tv_nz_kc_js;
        private ImageView iv_kc_thumb;
        private ImageView iv_kc_type;
        public NZItemHolder(View itemView) {
            tv_kc_name = itemView.findViewById(R.id.tv_kc_name);
            tv_nz_kc_js = itemView.findViewById(R.id.tv_nz_kc_js);
            iv_kc_thumb = itemView.findViewById(R.id.iv_kc_thumb);
            iv_kc_type = itemView.findViewById(R.id.iv_kc_type);

        }
    }

}
