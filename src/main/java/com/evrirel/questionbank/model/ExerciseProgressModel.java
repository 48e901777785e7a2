/*
 * Public-field record of a user's exercise progress per licence and subject, with int-typed times.
 */
package com.evrirel.questionbank.model;

public class ExerciseProgressModel {

    public String user_id;
    public int id;
    public int licence_id;
    public int subject_id;
    public int record_type;
    public int record_no;
    public int create_time;
    public int update_time;
}
