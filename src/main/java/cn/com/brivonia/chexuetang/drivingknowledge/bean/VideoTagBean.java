/*
 * Plain holder for a video tag with its id, name, type and a checked flag, all set by the
 * constructor.
 */
package cn.com.brivonia.chexuetang.drivingknowledge.bean;

public class VideoTagBean {
    public int tag_id;
    public String tag_name;
    public int tag_type;
    public boolean isChecked;

    public VideoTagBean(int tag_id, String tag_name, int tag_type, boolean isChecked) {
        this.tag_id = tag_id;
        this.tag_name = tag_name;
        this.tag_type = tag_type;
        this.isChecked = isChecked;
    }
}
