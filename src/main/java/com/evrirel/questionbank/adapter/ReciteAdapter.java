/*
 * Shows the options of one question in recite mode. Options marked in the correct answer get the
 * correct image. When question_type is 2, every other option gets the error image; otherwise other
 * options get a plain letter badge. The options come from the Configuration.questionList entry at
 * item.getCurrent_num(), and the row's adapter position selects which option a row shows. The
 * options list is the already parsed itemList when isUpdate is true; otherwise it is parsed again
 * from the items JSON on every bind.
 */
package com.evrirel.questionbank.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evrirel.questionbank.R;
import com.evrirel.questionbank.db.Configuration;
import com.evrirel.questionbank.model.AnswerModel;
import com.evrirel.questionbank.model.AnswerSelModel;

import java.util.List;

public class ReciteAdapter extends BaseQuickAdapter<AnswerSelModel, BaseViewHolder> {
    /**
     * These fields hold the views of the latest convert call; normal reads resources through
     * baseViewHolder.
     */
    TextView selectText,selectTitleText;
    BaseViewHolder baseViewHolder;

    public ReciteAdapter(int layoutResId, List<AnswerSelModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AnswerSelModel item) {
        selectText= (TextView) helper.getView(R.id.select_text);
        selectTitleText= (TextView) helper.getView(R.id.select_title_text);
        baseViewHolder=helper;
        List<AnswerModel> list;
        // isUpdate chooses between the in-memory itemList and a fresh parse of the stored JSON.
        if (Configuration.questionList.get(item.getCurrent_num()).isUpdate){
            list=Configuration.questionList.get(item.getCurrent_num()).itemList;
        }else{
            Gson gson=new Gson();
            String arrJson = Configuration.questionList.get(item.getCurrent_num()).items;
            // The regex "\\\\" matches one backslash, so every backslash is removed, turning
            // escaped quotes such as \" into plain quotes before Gson parses.
            arrJson = arrJson.replaceAll("\\\\", "");
            list= gson.fromJson(arrJson,
                new TypeToken<List<AnswerModel>>() {}.getType());
        }
        selectTitleText.setText(list.get(helper.getPosition()).item_title);
        // This is a substring test on the answer string. For example, answer "AC" contains sign
        // "A", so that option is marked correct.
        if (Configuration.questionList.get(item.getCurrent_num()).answer.contains(list.get(helper.getPosition()).sign + "")){
            selectText.setBackgroundResource(R.mipmap.big_correct_img);
            selectText.setText("");
            selectText.setTextColor(baseViewHolder.itemView.getResources().getColorStateList(R.color.color_green));
        }else if (Configuration.questionList.get(item.getCurrent_num()).question_type==2){
            selectText.setBackgroundResource(R.mipmap.big_error_img);
            selectText.setText("");
            selectText.setTextColor(baseViewHolder.itemView.getResources().getColorStateList(R.color.color_red));
        }else {
            normal(helper.getPosition(),selectText);
        }

    }

    /**
     * Only positions 0 to 3 get a letter (A to D); other positions get the white circle and text
     * color without having their text set.
     */
    private void normal(int position, TextView selectText) {
        switch (position){
            case 0:
                selectText.setText("A");
                break;
            case 1:
                selectText.setText("B");
                break;
            case 2:
                selectText.setText("C");
                break;
            case 3:
                selectText.setText("D");
                break;
        }
        selectText.setBackgroundResource(R.mipmap.circle_white_img);
        selectText.setTextColor(baseViewHolder.itemView.getResources().getColorStateList(R.color.text_color1));
    }

}
