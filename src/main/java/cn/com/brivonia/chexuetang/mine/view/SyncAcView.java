/*
 * View callbacks for syncing: fetched SyncUserBean user info, plus success or failure messages for
 * the sync itself.
 */
package cn.com.brivonia.chexuetang.mine.view;

import cn.com.brivonia.chexuetang.base.BaseView;
import cn.com.brivonia.chexuetang.mine.bean.SyncUserBean;

public interface SyncAcView  extends BaseView {
    void onGetUserInfoSuccess(SyncUserBean userModel);
    void onSyncInfoSuccess(String msg);
    void onSyncFail(String msg);
}
