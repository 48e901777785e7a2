package cn.com.brivonia.chexuetang.bean;

/**
 * One answered question of a submitted exam (element of SubmitExam.records): the question, the
 * user's answer and whether it was right (1 right, 2 wrong). toString prints it as JSON.
 */
public class SubAnswer {
    private int question_id;
    private String answer;
    private int is_right;

    public SubAnswer(int question_id, String answer, int is_right) {
        this.question_id = question_id;
        this.answer = answer;
        this.is_right = is_right;
    }

    @Override
    public String toString() {
        return "{" +
                "\"question_id\":" + question_id +
                ", \"answer\":\"" + answer + "\"" +
                ", \"is_right\":" + is_right +
                '}';
    }
}
