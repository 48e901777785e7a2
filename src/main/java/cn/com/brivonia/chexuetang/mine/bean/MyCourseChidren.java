/*
 * A Serializable bean pairing a licence's name, id, title and address with a current term number
 * and a list of MyCourseTerm entries. It only stores the values set through its accessors.
 */
package cn.com.brivonia.chexuetang.mine.bean;

import java.io.Serializable;
import java.util.List;

public class MyCourseChidren implements Serializable {
    private String licence_name;
    private int licence_id;
    private String licence_title;
    private String address;
    private int currterm;

    public String getLicence_name() {
        return licence_name;
    }

    public void setLicence_name(String licence_name) {
        this.licence_name = licence_name;
    }

    public int getLicence_id() {
        return licence_id;
    }

    public void setLicence_id(int licence_id) {
        this.licence_id = licence_id;
    }

    public String getLicence_title() {
        return licence_title;
    }

    public void setLicence_title(String licence_title) {
        this.licence_title = licence_title;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public List<MyCourseTerm> getTerm() {
        return term;
    }

    /**
     * These accessors are named currenterm but read and write the field currterm, so anything that
     * maps by field name sees currterm.
     */
    public int getCurrenterm() {
        return currterm;
    }

    public void setCurrenterm(int currenterm) {
        this.currterm = currenterm;
    }

    /**
     * Null until setTerm is called; getTerm hands back this same list, not a copy.
     */
    private List<MyCourseTerm> term;

    public void setTerm(List<MyCourseTerm> term) {
        this.term = term;
    }
}
