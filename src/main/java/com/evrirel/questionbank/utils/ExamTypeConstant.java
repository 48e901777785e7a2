/*
 * Declares an empty class with no fields or methods.
 */
package com.evrirel.questionbank.utils;

public class ExamTypeConstant {
}
