/*
 * View callbacks for settings: the user removal result string, a fetched VersionModel, and a login
 * success that carries only a token.
 */
package cn.com.brivonia.chexuetang.mine.view;

import cn.com.brivonia.chexuetang.base.BaseView;
import cn.com.brivonia.chexuetang.main.bean.VersionModel;

public interface SettingView extends BaseView{
    void onRemoveUserSuccess(String rtn);
    void onGetVersionSuccess(VersionModel versionModel);

    void onLoginSucc(String token);
}
