/*
 * One node in a licence tree: a group bean lists its members in children, and each member carries
 * its id, name, icon URL and parent_id. LicenceListAdapter reads a group's name and children, and
 * LicenceChildAdapter reads each child's id, name and icon URL.
 */
package cn.com.brivonia.chexuetang.main.bean;

import java.io.Serializable;
import java.util.List;

/**
 * <pre>
 *     desc   : 车型
 * </pre>
 */

public class LicenceBean  implements Serializable {

    private int licence_id;
    private String licence_name;
    private int parent_id;
    private String mobile_imgurl;
    /**
     * May be null; LicenceListAdapter treats a null and an empty list alike and skips binding that
     * group.
     */
    private List<LicenceBean> children;
    private List<String> sublist;
    private String driving_model;

    public int getLicence_id() {
        return licence_id;
    }

    public void setLicence_id(int licence_id) {
        this.licence_id = licence_id;
    }

    public String getLicence_name() {
        return licence_name;
    }

    public void setLicence_name(String licence_name) {
        this.licence_name = licence_name;
    }

    public int getParent_id() {
        return parent_id;
    }

    public String getMobile_imgurl() {
        return mobile_imgurl;
    }

    public void setMobile_imgurl(String mobile_imgurl) {
        this.mobile_imgurl = mobile_imgurl;
    }

    public void setParent_id(int parent_id) {
        this.parent_id = parent_id;
    }

    public List<LicenceBean> getChildren() {
        return children;
    }

    public void setChildren(List<LicenceBean> children) {
        this.children = children;
    }

    public List<String> getSublist() {
        return sublist;
    }

    public void setSublist(List<String> sublist) {
        this.sublist = sublist;
    }

    public String getDriving_model() {
        return driving_model;
    }

    public void setDriving_model(String driving_model) {
        this.driving_model = driving_model;
    }

    /**
     * Children are printed through the list's toString, which calls this method on each child, so
     * the whole subtree appears; mobile_imgurl and driving_model are left out.
     */
    @Override
    public String toString() {
        return "LicenceBean{" +
                "licence_id=" + licence_id +
                ", licence_name='" + licence_name + '\'' +
                ", parent_id=" + parent_id +
                ", children=" + children +
                ", sublist=" + sublist +
                '}';
    }
}
