/*
 * Plain data holder for one notice; its fields are public and unvalidated.
 */
package com.evrirel.questionbank.model;

/**
 * An unread notice.
 */
public class NoticeModel {
    public int id;
    public String title;
    public String content;
}
