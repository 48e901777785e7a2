/*
 * Callback contract for a licence-check screen, fed the loaded licence list and the message from a
 * successful licence change.
 */
package cn.com.brivonia.chexuetang.main.view;

import cn.com.brivonia.chexuetang.base.BaseView;
import cn.com.brivonia.chexuetang.main.bean.LicenceBean;

import java.util.List;

public interface CheckLicenceView  extends BaseView{
    void onChangeLicencesSuccess(String msg);
    void loadSuccess(List<LicenceBean> licences);
}
