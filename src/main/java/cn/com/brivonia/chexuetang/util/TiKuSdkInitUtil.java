package cn.com.brivonia.chexuetang.util;

import android.content.Context;

import cn.com.brivonia.chexuetang.manager.CourseTypeManager;
import cn.com.brivonia.chexuetang.mine.bean.UserModel;

import com.evrirel.questionbank.helper.QuestionUtils;

/**
 * Hands the app's user, licence and area to the question bank.
 */
public class TiKuSdkInitUtil {

    /**
     * Sets the question bank to the current licence and area (certificate type 1 for the driving
     * licences, 2 for the other courses), and to the logged-in user if there is one.
     */
    public static void initSDK(Context context) {
        UserModel userModel = UserModel.getUserModel(context);
        int licenceId = UserModel.getLicenceId(context);
        int certificateType = CourseTypeManager.isDefaultView(licenceId) ? 1 : 2;
        QuestionUtils.ChangeLicende(context, userModel.getProvince_id(), userModel.getCity_id(), certificateType,
                licenceId, userModel.getJiaxiao_id(), true);
        if (PreferenceUtils.getPrefBoolean(context, PrefereStringUtil.isLogin, false)) {
            setUserIdAndToken(context, userModel);
        }
    }

    public static void setUserIdAndToken(Context context, UserModel userModel) {
        int userId;
        try {
            userId = Integer.parseInt(userModel.getUserid());
        } catch (NumberFormatException e) {
            userId = 0;
        }
        QuestionUtils.setUserId(context, userId, userModel.getToken(), userModel.getPhone(), userModel.getIdcard(),
                true, userModel.getReal_name(), userModel.getAvatar());
    }
}
