/*
 * Binds one score record per row. The record's data string is split at its first space into time
 * and day parts. The score is compared with a pass mark to choose one of two result labels, and
 * the upload control is styled by is_put. The pass mark is 90 unless the vipbox preference is "2".
 * In that case the textSec preference is parsed as a number if it is not empty; otherwise the
 * subject's examination rules supply pass_score when they exist.
 */
package com.evrirel.questionbank.adapter;

import android.content.res.Resources;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evrirel.questionbank.R;
import com.evrirel.questionbank.db.SharedPreferencesDB;
import com.evrirel.questionbank.helper.QuestionBankHelper;
import com.evrirel.questionbank.model.ScoreDbModel;

import java.util.List;

public class ScoreAdapter extends BaseQuickAdapter<ScoreDbModel, BaseViewHolder> {

    public ScoreAdapter(int layoutResId, List<ScoreDbModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ScoreDbModel scoreDbModel) {
        // Text before the first space becomes time and the rest becomes day; for example, "part1
        // part2" gives "part1" and "part2". With no space, indexOf returns -1 and substring throws
        // StringIndexOutOfBoundsException.
        String time = scoreDbModel.getData().substring(0, scoreDbModel.getData().indexOf(" "));
        String day = scoreDbModel.getData().substring(time.length() + 1, scoreDbModel.getData().length());
        double pass_score = 90.0;
        if (SharedPreferencesDB.getInstance(mContext).getPreFerences("vipbox").equals("2")) {
            if (!TextUtils.isEmpty(SharedPreferencesDB.getInstance(mContext).getPreFerences("textSec"))) {
                // Double.parseDouble throws NumberFormatException if textSec holds non-numeric
                // text.
                pass_score = Double.parseDouble(SharedPreferencesDB.getInstance(mContext).getPreFerences("textSec"));
            } else if (QuestionBankHelper.getExaminationRules(mContext,scoreDbModel.subjectId) != null) {
                // getExaminationRules is called twice, once to check for null and once to read
                // pass_score.
                pass_score = QuestionBankHelper.getExaminationRules(mContext,scoreDbModel.subjectId).pass_score;
            }

        }
        String reult = "";
        // A score strictly below the pass mark gets the first label. With the default of 90, a
        // score of 89 gets that label and 90 gets the other.
        if (scoreDbModel.getScorenum() < pass_score) {
            reult = "马路杀手";
        } else {
            reult = "车神";
        }
        Resources resources = mContext.getResources();
        // An is_put of 0 picks the first label, the tv_score_has_put text color and a white
        // background; any other value picks the upload label, the background_color text and the
        // btn_blue5 drawable.
        baseViewHolder.setText(R.id.tv_num, scoreDbModel.getScorenum() + "分")
                .setText(R.id.tv_time, time + "")
                .setText(R.id.tv_day, day + "")
                .setText(R.id.tv_name, reult + "")
                .setText(R.id.tv_has_put, scoreDbModel.getIs_put() == 0 ? "已上传" : "上传成绩")
                .setTextColor(R.id.tv_has_put, scoreDbModel.getIs_put() == 0 ? resources.getColor(R.color.tv_score_has_put) : resources.getColor(R.color.background_color))
                .setBackgroundRes(R.id.tv_has_put, scoreDbModel.getIs_put() == 0 ? R.color.white : R.drawable.btn_blue5);


    }
}
