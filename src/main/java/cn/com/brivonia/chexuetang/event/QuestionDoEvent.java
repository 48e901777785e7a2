package cn.com.brivonia.chexuetang.event;

/**
 * Carries whether an answer was right; isRight is a boxed Boolean, so it can also hold null.
 */
public class QuestionDoEvent {
    public Boolean isRight;

    public QuestionDoEvent(Boolean isRight) {
        this.isRight = isRight;
    }
}
