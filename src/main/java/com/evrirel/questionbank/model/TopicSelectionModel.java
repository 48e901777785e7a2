package com.evrirel.questionbank.model;

import java.util.List;

/**
 * A group of practice entries: its title and the entry names.
 */
public class TopicSelectionModel {
    public String title;
    public List<String> items;
}
