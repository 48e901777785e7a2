/*
 * View callbacks that receive the MyCourseParent list when courses load, and a UserModel after a
 * licence change succeeds.
 */
package cn.com.brivonia.chexuetang.mine.view;

import cn.com.brivonia.chexuetang.base.BaseView;
import cn.com.brivonia.chexuetang.mine.bean.MyCourseParent;
import cn.com.brivonia.chexuetang.mine.bean.UserModel;

import java.util.List;

public interface MyCourseView extends BaseView{
    void onChangeLicencesSuccess(UserModel userModel);
    void onGetMyCourseSuccess(List<MyCourseParent> courseLists);
}
