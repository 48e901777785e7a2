package com.evrirel.questionbank.listener;

import android.content.Context;

import com.evrirel.questionbank.view.SubMitExamInterface;

/**
 * The two CallBack overloads differ only in arity. One reports steps of the flow and the other
 * reports the final exam result.
 */
public interface ExamCallBackListener {
    /**
     * 考试流程回调
     * @param type 回调类型
     */
    void CallBack(int type);
    /**
     * 考试完成
     */
    void CallBack(int isPass, int errorNum, int finalScore, int subjectType);

    /**
     * 考试登录 callBack 返回结果
     * @param verifyListener
     */
    void login(VerifyListener verifyListener);
    /**
     * 考试登录
     * @param context
     */
    void logincxt(Context context);
    /**
     * @param titleText  标题
     * @param subjectId  科目一科目四
     * @param licenceId  证件类型
     * @param passPresent  及格分数
     * @param examDuration  答题时间
     * @param testSc  提交至服务器所需参数
     * @param type  类型
     * @param cityName  城市名称
     * @param cityId  城市id
     * @param provinceId  省份id
     * @param certificateType  证件类型
     */

    void subjectExam(String titleText, int subjectId, int licenceId, double passPresent, int examDuration, int testSc, int type, String cityName, int cityId, String provinceId, int certificateType, SubMitExamInterface subMitExamInterface);
}
