package com.evrirel.questionbank.view;

/**
 * Result of handing an exam score to the app.
 */
public interface SubMitExamInterface {
    void submitSuccess();

    void submitFail();
}
