/*
 * Event that carries a course node to switch to, plus a click flag fixed when it is built.
 */
package cn.com.brivonia.chexuetang.study.bean;

public class ChangeVideoEvent {

    public DivBean bean;

    public boolean isClick;

    public ChangeVideoEvent(DivBean bean, boolean isClick) {
        this.bean = bean;
        this.isClick = isClick;
    }
}
