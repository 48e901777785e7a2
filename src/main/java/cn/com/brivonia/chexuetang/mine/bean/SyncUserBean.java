/*
 * Read-only, Serializable holder of the synced student profile. It has six text fields (photo,
 * real name, phone, licence title, ID card number, school name) and an int sex, which is 0 when
 * the field is absent.
 */
package cn.com.brivonia.chexuetang.mine.bean;

import java.io.Serializable;

/**
 * The driving-school platform's record of the student (v3/user/sync), shown by SyncInfoActivity.
 */
public class SyncUserBean implements Serializable {
    private String photo;
    private String real_name;
    private String phone;
    private String licence_title;
    private String idcard;
    private String jiaxiao_name;
    private int sex;

    public String getPhoto() {
        return photo;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getPhone() {
        return phone;
    }

    public String getLicence_title() {
        return licence_title;
    }

    public String getIdcard() {
        return idcard;
    }

    public String getJiaxiao_name() {
        return jiaxiao_name;
    }

    public int getSex() {
        return sex;
    }
}
