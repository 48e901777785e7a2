/*
 * Serializable holder for one study session's uuid, its two durations and its start, process and
 * end image values.
 */
package cn.com.brivonia.chexuetang.study.bean;

import java.io.Serializable;

public class StartStudyBean implements Serializable {

    public String uuid;
    public int duration;
    public int remain_duration;
    public String start_image;
    public String process_image;
    public String end_image;

}
