/*
 * Row type for a local xUtils database table that stores the fields of one course progress
 * submission, all as strings.
 */
package cn.com.brivonia.chexuetang.study.bean;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "cxt_class_local")
public class RemberSubMitClass implements Serializable {

    /**
     * course_id is the primary key, stored in column id; with NoAutoIncrement the caller must set
     * it before saving.
     */
    @Id(column = "id")
    @NoAutoIncrement
    public String course_id;

    public String course_duration;// 时长
    public String e_point;
    public String s_point;
    public String period;
    public String subject_id;
    public String user_id;
    public String user_source;
    public String ip;
    public String start_time;
    public String uuid;

}
