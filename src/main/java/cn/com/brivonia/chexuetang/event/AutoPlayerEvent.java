/*
 * Wraps a single DivBean in a public field so it can be passed around as one event object.
 */
package cn.com.brivonia.chexuetang.event;

import cn.com.brivonia.chexuetang.study.bean.DivBean;

public class AutoPlayerEvent {
    public DivBean bean;

    public AutoPlayerEvent(DivBean bean) {
        this.bean = bean;
    }
}
