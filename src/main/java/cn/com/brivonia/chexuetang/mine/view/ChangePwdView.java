/*
 * View callback told, with a message string, when a password change succeeds.
 */
package cn.com.brivonia.chexuetang.mine.view;

import cn.com.brivonia.chexuetang.base.BaseView;

public interface ChangePwdView extends BaseView{
    void onChangePwdSuccess(String msg);
}
