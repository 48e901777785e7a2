/*
 * Plain holder for code, expirationtime, callback and stunum strings, each with a getter and
 * setter. Nothing is parsed or checked, and expirationtime stays a string.
 */
package cn.com.brivonia.chexuetang.studyonline.bean;

public class GdWxBackBean {
    private String code;
    private String expirationtime;
    private String callback;
    private String stunum;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getExpirationtime() {
        return expirationtime;
    }

    public void setExpirationtime(String expirationtime) {
        this.expirationtime = expirationtime;
    }

    public String getCallback() {
        return callback;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public String getStunum() {
        return stunum;
    }

    public void setStunum(String stunum) {
        this.stunum = stunum;
    }
}
