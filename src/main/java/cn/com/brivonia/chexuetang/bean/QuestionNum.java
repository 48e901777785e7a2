/*
 * Bean with private fields and getter/setter pairs that gives, for one string course_id, three int
 * counts named single, multi and justify. Counts that are never set stay at 0, and toString prints
 * all four fields.
 */
package cn.com.brivonia.chexuetang.bean;

public class QuestionNum {

    private String course_id;
    private int single;
    private int multi;
    private int justify;

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public int getSingle() {
        return single;
    }

    public void setSingle(int single) {
        this.single = single;
    }

    public int getMulti() {
        return multi;
    }

    public void setMulti(int multi) {
        this.multi = multi;
    }

    public int getJustify() {
        return justify;
    }

    public void setJustify(int justify) {
        this.justify = justify;
    }

    @Override
    public String toString() {
        return "QuestionNum{" +
                "course_id='" + course_id + '\'' +
                ", single=" + single +
                ", multi=" + multi +
                ", justify=" + justify +
                '}';
    }
}
