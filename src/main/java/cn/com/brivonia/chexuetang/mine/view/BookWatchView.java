/*
 * Receives a list of book message strings as a view callback.
 */
package cn.com.brivonia.chexuetang.mine.view;

import cn.com.brivonia.chexuetang.base.BaseView;

import java.util.List;

public interface BookWatchView extends BaseView{
    void onGetBookMsg(List<String> BookMsg);
}
