/*
 * Checks how QuestionFormatter.INSTANCE turns stored option digits into display text, and when
 * UserQuestionStatus.isRight holds. Choice answers map 1, 2, 3 to A, B, C, judge answers map 1 and
 * 2 to 正确 and 错误, and a null answer becomes an empty string. isRight holds only when the user
 * answer equals the whole stored answer.
 */
package cn.sylalix.cxtsdk.question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.sylalix.cxtsdk.bean.UserQuestionStatus;

import org.junit.Test;

public class QuestionFormatterTest {

    @Test
    public void answersShowAsLettersAndJudgeAnswersAsRightOrWrong() {
        QuestionFormatter f = QuestionFormatter.INSTANCE;
        assertEquals("AC", f.formatAnswer("1,3", QuestionType.MULTI_CHOICE.getType()));
        // With no commas, each digit is still read as one option: "13" gives A and C.
        assertEquals("AC", f.formatAnswer("13", QuestionType.MULTI_CHOICE.getType()));
        assertEquals("B", f.formatAnswer("2", QuestionType.SINGLE_CHOICE.getType()));
        assertEquals("正确", f.formatAnswer("1", QuestionType.JUDGE.getType()));
        assertEquals("错误", f.formatAnswer("2", QuestionType.JUDGE.getType()));
        assertEquals("", f.formatAnswer(null, QuestionType.JUDGE.getType()));
    }

    @Test
    public void onlyTheWholeAnswerCountsAsRight() {
        UserQuestionStatus status = new UserQuestionStatus(1L, 1, false, 0, 0, 0, false, "", 0L, 0L, 0L);
        status.setAnswer("1,3");
        status.setUserAnswer("1,3");
        assertTrue(status.isRight());
        // A subset of the right options ("1" against "1,3") is wrong.
        status.setUserAnswer("1");
        assertFalse(status.isRight());
        // The same number of options, with one of them different, is also wrong.
        status.setUserAnswer("1,2");
        assertFalse(status.isRight());
        status.setUserAnswer("");
        assertFalse(status.isRight());
    }
}
