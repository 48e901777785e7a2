/*
 * Shows the question numbers of a full mock exam, 1-based, each colored by its state. Unanswered
 * questions get the real_tv_col_1 text color, with a highlighted background for the current index
 * and white otherwise. Answered questions get white text on a right or wrong background, found by
 * comparing the user's answer with the correct answer once commas are removed. upDataList swaps in
 * a new list and current index and redraws.
 */
package com.evrirel.questionbank.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrirel.questionbank.R;
import com.evrirel.questionbank.model.QuestionModel;

import java.util.List;

/**
 * Description: 全真测试题号列表适配器
 */

public class RealExamQuestionNumAdapter extends BaseAdapter {
    private Context context;
    /**
     * Index of the highlighted question; it affects only questions without an answer.
     */
    private int current;
    private List<QuestionModel> questionModels;

    public RealExamQuestionNumAdapter(List<QuestionModel> questionModels, Context context,int current) {
        this.questionModels=questionModels;
        this.context=context;
        this.current=current;
    }

    /**
     * Rebinds every row, so a new current index or new answers show at once.
     */
    public void upDataList(List<QuestionModel> questionModels,int current) {
        this.questionModels=questionModels;
        this.current=current;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return questionModels.size();
    }

    @Override
    public Object getItem(int i) {
        return questionModels.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        RealHolder holder;
        if (view == null) {
            // Inflating against the parent with attachToRoot false keeps the layout params from
            // the item XML.
            view=LayoutInflater.from(context).inflate(R.layout.item_real_ques_num, viewGroup, false);
            holder=new RealHolder(view);
            view.setTag(holder);
        } else {
            holder= (RealHolder) view.getTag();
        }
        holder.item_tv_qnum.setText(""+(i+1));
        QuestionModel bean=questionModels.get(i);
        // A null or empty user_answer both count as unanswered.
        if (TextUtils.isEmpty(bean.user_answer)){
            holder.item_tv_qnum.setTextColor(context.getResources().getColor(R.color.real_tv_col_1));
            if (current==i){
                holder.item_tv_qnum.setBackgroundColor(context.getResources().getColor(R.color.real_qnum_current_bg));
            }else{
                holder.item_tv_qnum.setBackgroundColor(context.getResources().getColor(R.color.color_white));
            }
        }else{
            holder.item_tv_qnum.setTextColor(context.getResources().getColor(R.color.color_white));
            // Commas are removed from the correct answer only. An answer "A,C" becomes "AC", so a
            // user answer "AC" is right, while "CA" is marked wrong because order matters.
            if (bean.user_answer.equals(bean.answer.replace(",",""))) {
                holder.item_tv_qnum.setBackgroundColor(context.getResources().getColor(R.color.real_qnum_right_bg));
            } else {
                holder.item_tv_qnum.setBackgroundColor(context.getResources().getColor(R.color.real_qnum_wrong_bg));
            }
        }
        return view;
    }

    /**
     * Holds the number TextView so recycled views skip findViewById.
     */
    class RealHolder{
        private TextView item_tv_qnum;

        public RealHolder(View view) {
            item_tv_qnum=view.findViewById(R.id.item_tv_qum);
        }
    }
}
