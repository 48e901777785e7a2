package com.evrirel.questionbank.model;

import java.io.Serializable;

/**
 * One option of a question, an element of the items JSON: its text and its number (1 to 4).
 */
public class AnswerModel implements Serializable {
    public String item_title;
    public int sign;
}
