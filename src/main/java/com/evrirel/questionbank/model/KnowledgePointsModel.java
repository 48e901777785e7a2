package com.evrirel.questionbank.model;

/**
 * A chapter of a subject.
 */
public class KnowledgePointsModel {
    public int chapter_id;
    public String chapter_name;
}
