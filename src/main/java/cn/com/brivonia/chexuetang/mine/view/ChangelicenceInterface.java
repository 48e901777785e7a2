/*
 * Single-method callback that passes one MyCourseChidren object to its implementer.
 */
package cn.com.brivonia.chexuetang.mine.view;

import cn.com.brivonia.chexuetang.mine.bean.MyCourseChidren;

public interface ChangelicenceInterface {
    void changeLicecce(MyCourseChidren child);
}
