/*
 * Callback that checks a subject's video duration and answers through a VerifyListener.
 */
package com.evrirel.questionbank.listener;

public interface ClassHourListener {
    void classHourVerify(int subjectId,long videoDuration,VerifyListener verifyListener,int budgetType);
}
