/*
 * Integer codes for kinds of user check; RuleVerifyUtil sends QUESTION_TYPE with both SMS
 * requests.
 */
package cn.com.brivonia.chexuetang.user.util;

public class UserVerifyConstants {

    public static final int FACE_TYPE = 1;//人脸识别校验
    public static final int MESS_TYPE = 2;//短信校验
    public static final int QUESTION_TYPE = 3;//考试类型
    public static final int FACECOL_TYPE = 4;//人脸采集

}
