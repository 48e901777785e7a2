/*
 * View callback that receives a DiResultModel when the Ewm video request succeeds.
 */
package cn.com.brivonia.chexuetang.mine.view;

import cn.com.brivonia.chexuetang.base.BaseView;
import cn.com.brivonia.chexuetang.didi.bean.DiResultModel;

public interface EwmView extends BaseView{
    void onGetEwmVideoSuccess(DiResultModel model);
}
