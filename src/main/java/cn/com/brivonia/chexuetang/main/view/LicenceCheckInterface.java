/*
 * Callback for passing the chosen LicenceBean back to whoever handles the licence check.
 */
package cn.com.brivonia.chexuetang.main.view;

import cn.com.brivonia.chexuetang.main.bean.LicenceBean;

public interface  LicenceCheckInterface {

        void checkLicenceId(LicenceBean bean);

}
