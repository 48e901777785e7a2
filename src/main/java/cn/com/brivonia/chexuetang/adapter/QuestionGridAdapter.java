/*
 * Fills a grid of numbered question cells. Each cell's background shows whether its question is
 * unanswered, answered right or answered wrong, and the cell at currentIndex is marked as current.
 * updateFilmList swaps in a new list and index but does not call notifyDataSetChanged, so the
 * caller has to call it for the grid to redraw.
 */
package cn.com.brivonia.chexuetang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.exam.bean.QuestionBean;
import cn.com.brivonia.chexuetang.util.MyTextUtils;

import java.util.List;

public class QuestionGridAdapter extends BaseAdapter {
    private List<QuestionBean> list;
    private Context context;
    /**
     * Position of the question being viewed; its cell gets the current background whatever its
     * answer state.
     */
    private  int currentIndex;

    public QuestionGridAdapter(Context context, List<QuestionBean> list, int currentIndex) {
        this.context = context;
        this.currentIndex = currentIndex;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    public void updateFilmList(List<QuestionBean> list,int currentIndex) {
        this.list = list;
        this.currentIndex = currentIndex;
    }
    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.question_grid_item, parent, false);
            holder = new ViewHolder();
            holder.question_grid_rl = (RelativeLayout) view.findViewById(R.id.question_grid_rl);
            holder.question_grid_num = (TextView) view.findViewById(R.id.question_grid_num);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Cells are numbered from 1, so position 0 shows 1.
        holder.question_grid_num.setText((position + 1) + "");
        QuestionBean questionBean = list.get(position);
        String questionAnswer = questionBean.userAnswer;
        String answer = questionBean.answer;
        // An empty userAnswer means unanswered. Otherwise it must equal answer exactly, as a
        // string, to count as right.
        if (!MyTextUtils.isEmpty(questionAnswer)) {
            //做了
            if (answer.equals(questionAnswer)) {
                //做对了
                holder.question_grid_rl.setBackgroundResource(R.drawable.done_bg);
            } else {
                //做错了
                holder.question_grid_rl.setBackgroundResource(R.drawable.wrong_bg);
            }
        } else {
            //未做
            holder.question_grid_rl.setBackgroundResource(R.drawable.undo_bg);
        }
        // This check comes after the answer state, so for the current cell current_bg replaces the
        // done, wrong or undo background. Checking it first would let the answer state hide the
        // marker.
        if (position == currentIndex) {
            //当前
            holder.question_grid_rl.setBackgroundResource(R.drawable.current_bg);
        }
        return view;
    }
    class ViewHolder {
        private RelativeLayout question_grid_rl;
        private TextView question_grid_num;
    }
}
