/*
 * Carries a version-check reply, two integer versions and a text description, which
 * MainPresenter.checkVersion passes unchanged to the view's onGetVersionSuccess.
 */
package cn.com.brivonia.chexuetang.main.bean;

public class VersionModel {
    private int current_v;
    private int update_v;
    private String desc ;

    public int getCurrent_v() {
        return current_v;
    }

    public void setCurrent_v(int current_v) {
        this.current_v = current_v;
    }

    public int getUpdate_v() {
        return update_v;
    }

    public void setUpdate_v(int update_v) {
        this.update_v = update_v;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
