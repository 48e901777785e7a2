/*
 * Host callback that QuestionUtils calls with licence, subject, tracking number and title on
 * clicks.
 */
package com.evrirel.questionbank.listener;

public interface BuriedPointListener {
    void onClick(int licenceId, int subjectId, int type,String title);
    void onDialogButtonClick(String title, int type);
}
