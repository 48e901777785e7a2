/*
 * View callback told, with a message, when setting a new password succeeds.
 */
package cn.com.brivonia.chexuetang.mine.view;

import cn.com.brivonia.chexuetang.base.BaseView;

public interface SetNewPwdView extends BaseView {
    void onSetPwdSuccess(String msg);
}
