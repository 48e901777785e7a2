package cn.com.brivonia.chexuetang.exam.bean;

import java.io.Serializable;

/**
 * A question tag (wrong-question category).
 */
public class QuestionTagBean implements Serializable {
    public String tag_id;
    public String tag_name;
}
