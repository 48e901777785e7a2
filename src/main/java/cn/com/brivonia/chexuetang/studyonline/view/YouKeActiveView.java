/*
 * Extends BaseView with one callback that receives a String on success.
 */
package cn.com.brivonia.chexuetang.studyonline.view;

import cn.com.brivonia.chexuetang.base.BaseView;

public interface YouKeActiveView extends BaseView {


    void activeUserSuccess(String act);

}
