/*
 * Base screen that fetches exam question rules from the server and hands the outcome to subclasses
 * through the updateDate hook. getExamQuestion gathers question ids from local answer2 rows and
 * sends them with the stored licence, province and city ids and the subject. On success it keeps
 * the returned model in examinationRulesModel and adds it to the shared
 * QuestionBankHelper.examinationRulesModelList unless an equal one is already there. Subclasses
 * must set subjectType before calling it, since nothing here assigns it.
 */
package com.evrirel.questionbank.ui;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evrirel.questionbank.db.DbManager;
import com.evrirel.questionbank.db.SharedPreferencesDB;
import com.evrirel.questionbank.helper.QuestionBankHelper;
import com.evrirel.questionbank.model.ExaminationRulesModel;
import com.evrirel.questionbank.net.RetrofitFactory2;
import com.evrirel.questionbank.net.RxUtils;
import com.evrirel.questionbank.projecttwo.GetMapParams;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ExaminationRulesActivity extends BaseActivity {

    protected ExaminationRulesModel examinationRulesModel;
    protected int subjectType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initActions() {

    }

    /**
     * 获取考试题目规则
     */
    protected void getExamQuestion(int examType) {
        SQLiteDatabase db = DbManager.getIntance(getApplicationContext()).getReadableDatabase();
        if (!db.isOpen()) {
            db = DbManager.getIntance(getApplicationContext()).getReadableDatabase();
        }
        // Rows with type_answer 1111 supply the ids. getExamDQuestion reads them into a list that
        // Gson sends as a JSON array, for example [3,7].
        Cursor cursor = db.rawQuery("select * from answer2 where type_answer=1111", null);
        ArrayList<Integer> questioms = DbManager.getExamDQuestion(cursor);

        Map<String, String> params = new HashMap<>();
        SharedPreferencesDB sharedPreferencesDB = SharedPreferencesDB.getInstance(getApplicationContext());
        int licenceId = sharedPreferencesDB.getLicenceId();
        int provinceId = sharedPreferencesDB.getProvinceId();
        int cityId = sharedPreferencesDB.getCityId();

        // Every parameter is sent as a string; the "" + prefix turns each int into text.
        params.put("city_id", "" + cityId);
        params.put("exam_type", "" + examType);
        params.put("licence_id", "" + licenceId);
        params.put("province_id", "" + provinceId);
        params.put("subject_id", "" + subjectType);

        params.put("question_id", new Gson().toJson(questioms));

        RxUtils.wrapRestCall(RetrofitFactory2.INSTANCE.getRetrofit().getExamQuestion2(GetMapParams.getTiKuHeaderMap(params,mContext),params))
                .subscribe(new Consumer<ExaminationRulesModel>() {
                    @Override
                    public void accept(ExaminationRulesModel examinationRulesModel) throws Exception {
                        if (examinationRulesModel != null) {
                            ExaminationRulesActivity.this.examinationRulesModel = examinationRulesModel;
                            updateDate();

                            // contains relies on ExaminationRulesModel's equals. A response equal
                            // to one already stored is only logged, not added again.
                            if (!QuestionBankHelper.examinationRulesModelList.contains(examinationRulesModel)) {
                                Log.i("info", "------成功------>"+ examinationRulesModel.toString() );
                                QuestionBankHelper.examinationRulesModelList.add(examinationRulesModel);
                            } else {
                                Log.i("info", "-----失败------->"+ examinationRulesModel.toString() );
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure the field is cleared before updateDate runs, so subclasses
                        // must expect a null model there. Only an unknown-host error also shows
                        // the network toast.
                        examinationRulesModel = null;
                        updateDate();
                        if (throwable.toString().contains("java.net.UnknownHostException")) {
                            Toast.makeText(getApplicationContext(), "网络不好", Toast.LENGTH_SHORT).show();

                        }

                    }
                });
    }

    /**
     * 子类重写获取数据请求结束回调
     */
    protected void updateDate() {

    }
}
