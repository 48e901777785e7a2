/*
 * A serializable result holding the course data, rule text, a RuleModel and a try_watch int, each
 * behind a getter and setter.
 */
package cn.com.brivonia.chexuetang.studyonline.bean;

import cn.com.brivonia.chexuetang.main.bean.RuleModel;

import java.io.Serializable;

public class VideoResultJson implements Serializable {

    /**
     * Serializing this object also needs VideoCourseJson and RuleModel to be serializable.
     */
    private VideoCourseJson course;
    private String rule_content;
    private RuleModel rule;
    /**
     * Returned exactly as stored; nothing here limits its range.
     */
    private int try_watch;

    public int getTry_watch() {
        return try_watch;
    }

    public void setTry_watch(int try_watch) {
        this.try_watch = try_watch;
    }

    public RuleModel getRule() {
        return rule;
    }

    public void setRule(RuleModel rule) {
        this.rule = rule;
    }

    public String getRule_content() {
        return rule_content;
    }

    public void setRule_content(String rule_content) {
        this.rule_content = rule_content;
    }

    public VideoCourseJson getCourse() {
        return course;
    }

    public void setCourse(VideoCourseJson course) {
        this.course = course;
    }
}
