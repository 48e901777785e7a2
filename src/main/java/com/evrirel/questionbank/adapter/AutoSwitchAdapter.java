/*
 * Supplies the pages of an auto-looping banner, where each list entry is a drawable resource id
 * shown full-size in a new ImageView. Tapping a page opens a screen for the subject type given to
 * the constructor. On the first page, and only when the stored licence id is 2, matching questions
 * are read from the local database into the shared Configuration.questionList before
 * AnswerActivity starts. Every other page opens PayInfoVipActivity or VipActivity, depending on
 * the stored exam VIP flag for the subject.
 */
package com.evrirel.questionbank.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.evrirel.questionbank.db.Configuration;
import com.evrirel.questionbank.db.DbManager;
import com.evrirel.questionbank.db.SharedPreferencesDB;
import com.evrirel.questionbank.ui.AnswerActivity;
import com.evrirel.questionbank.ui.PayInfoVipActivity;
import com.evrirel.questionbank.ui.VipActivity;

import java.util.List;

public class AutoSwitchAdapter extends AutoLoopSwitchBaseAdapter {
    private Context mContext;
    private List<Integer> mDatas;
    /**
     * Subject id, used in the SQL filter and passed as the "subjectType" extra to every screen
     * opened from the banner.
     */
    private int subjectType;

    public AutoSwitchAdapter(Context context, List<Integer> datas,int type) {
        mContext = context;
        mDatas = datas;
        this.subjectType = type;
    }

    @Override
    public int getDataCount() {
        // A null list counts as zero pages instead of failing.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public View getView(int position) {
        ImageView imageView = new ImageView(mContext);
        // MATCH_PARENT in both directions together with FIT_XY stretches the image to fill the
        // page exactly.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        Log.e("test", mDatas.get(position) + "");
        imageView.setBackgroundResource(mDatas.get(position));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click handler captures the page position, so each page keeps its own action.
                if (position == 0) {
                     if (SharedPreferencesDB.getInstance(mContext).getLicenceId() == 2) {
                        // subjectType is an int, so putting it directly into the SQL string can
                        // only add a number.
                        String sql = "select * from cxt_question where question_id>2697 and subject_id=" + subjectType;
                        Cursor cursor = DbManager.getIntance(mContext).getReadableDatabase().rawQuery(sql, null);
                        // The shared question list is replaced synchronously inside the click,
                        // before startActivity is called.
                        Configuration.questionList = DbManager.getData(mContext, cursor);
                        Intent intent = new Intent(mContext, AnswerActivity.class);
                        intent.putExtra("type", 2698);
                        intent.putExtra("subjectType", subjectType);
                        // This flag is needed because mContext may not be an Activity, and Android
                        // requires it when an activity is started from a non-Activity context.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    } else {
                        Toast.makeText(mContext, "暂未开放", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Users without the exam VIP flag for this subject are sent to the payment
                    // screen; those who have it go to VipActivity.
                    if (!SharedPreferencesDB.getInstance(mContext).getNewIsExamVip(subjectType)) {
                        Intent intent1 = new Intent(mContext, PayInfoVipActivity.class);
                        intent1.putExtra("subjectType", subjectType);
                        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent1);
                    } else {
                        Intent intent1 = new Intent(mContext, VipActivity.class);
                        intent1.putExtra("subjectType", subjectType);
                        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent1);
                    }
                }
            }
        });
        return imageView;
    }

    @Override
    public void updateView(View view, int position) {

    }

    @Override
    public Object getItem(int position) {
        // Returns null for a position outside 0 to getDataCount() - 1 instead of throwing.
        if (position >= 0 && position < this.getDataCount()) {
            return this.mDatas.get(position);
        }
        return null;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public View getEmptyView() {
        return null;
    }
}
