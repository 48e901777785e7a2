/*
 * Public-field holder of an int status and six string fields; toString prints status, valid,
 * remain and total, and leaves out success, learned and send_time.
 */
package cn.com.brivonia.chexuetang.bean;

public class JxReViewBean {
    public int status;
    public String valid;
    public String remain;
    public String total;
    public String success;
    public String learned;
    public String send_time;

    @Override
    public String toString() {
        return "JxReViewBean{" +
                "status=" + status +
                ", valid='" + valid + '\'' +
                ", remain='" + remain + '\'' +
                ", total='" + total + '\'' +
                '}';
    }
}
