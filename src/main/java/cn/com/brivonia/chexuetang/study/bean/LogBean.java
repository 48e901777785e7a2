/*
 * Plain holder for one study log record: uuid, record number, start and end times, duration both
 * as text and as an int, stage and error message.
 */
package cn.com.brivonia.chexuetang.study.bean;

public class LogBean {
    public String uuid;
    public String recnum;
    public String starttime;
    public String endtime;
    public String duration;
    public int duration_new;
    public int stage;
    public String error_msg;

    @Override
    public String toString() {
        // The text form leaves out uuid and duration_new.
        return "LogBean{" +
                "recnum='" + recnum + '\'' +
                ", starttime='" + starttime + '\'' +
                ", endtime='" + endtime + '\'' +
                ", duration='" + duration + '\'' +
                ", stage=" + stage +
                ", error_msg='" + error_msg + '\'' +
                '}';
    }
}
