/*
 * Serializable record that the xUtils database annotations map to the sub_paper table, with
 * paper_id as its id column. It holds a paper's template, subject, question list, score, pass
 * mark, timing, assessment and pass/submit flags.
 */
package cn.com.brivonia.chexuetang.bean;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "sub_paper")
public class SubMitNewPaperSynBean implements Serializable
{
    @Id(column = "paper_id")
    public int paper_id;
    public String template_id;
    public int subject_id;
    public String question_list;
    public float score;//分数
    public int assessment;//模拟考评
    public long exam_time;
    public float pass_score;
    public int pay_time;// 用时
    public int is_passed;//是否合格
    public int hasSubmit;//是否已经提交

    public SubMitNewPaperSynBean()
    {
    }

    /**
     * The argument order differs from the field order: pass_score comes right after score, and
     * pay_time comes before exam_time, so positional arguments must follow this signature.
     */
    public SubMitNewPaperSynBean(int paper_id, String template_id, int subject_id,
                                 String question_list, float score, float pass_score,
                                 int pay_time, long exam_time, int assessment, int is_passed, int hasSubmit)
    {
        this.paper_id = paper_id;
        this.template_id = template_id;
        this.subject_id = subject_id;
        this.question_list = question_list;
        this.score = score;
        this.pay_time = pay_time;
        this.exam_time = exam_time;
        this.assessment = assessment;
        this.is_passed = is_passed;
        this.hasSubmit = hasSubmit;
        this.pass_score = pass_score;
    }
}
