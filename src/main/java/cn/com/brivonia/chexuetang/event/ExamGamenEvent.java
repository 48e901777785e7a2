package cn.com.brivonia.chexuetang.event;

/**
 * Carries an exam result: an int type, a success flag and the number of right answers, all as
 * public mutable fields set by the constructor.
 */
public class ExamGamenEvent {
    public int type;
    public boolean isSuccess;
    public int rightCount;

    public ExamGamenEvent(int type, boolean isSuccess, int rightCount) {
        this.type = type;
        this.isSuccess = isSuccess;
        this.rightCount = rightCount;
    }
}
