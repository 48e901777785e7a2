/*
 * Holds one licence entry for the course lists: an icon and active icon as drawable ids, a label
 * string id, and licnece_id, where 0 makes a tap do nothing.
 */
package cn.com.brivonia.chexuetang.user.bean;

public class CourseBean {
    public int icon;//图标
    public int text;//文字
    public int licnece_id;//驾照id
    public int icon_action;
    public CourseBean(int icon, int text, int licnece_id, int icon_action) {
        this.icon = icon;
        this.text = text;
        this.licnece_id=licnece_id;
        this.icon_action=icon_action;
    }
}
