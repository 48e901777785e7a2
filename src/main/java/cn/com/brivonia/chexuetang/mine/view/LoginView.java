/*
 * View callbacks for the login screen. They receive the logged-in UserModel and, separately, the
 * AreaModel and LicenceBean lists, each delivered only when its request succeeds.
 */
package cn.com.brivonia.chexuetang.mine.view;

import cn.com.brivonia.chexuetang.base.BaseView;
import cn.com.brivonia.chexuetang.main.bean.LicenceBean;
import cn.com.brivonia.chexuetang.mine.bean.AreaModel;
import cn.com.brivonia.chexuetang.mine.bean.UserModel;

import java.util.List;

public interface LoginView extends BaseView {
    void onLoginSucc(UserModel userModel);
    void getAreaListSuss(List<AreaModel> areaModels);
    void getLicenceListSuss(List<LicenceBean> licenceBeans);
}
