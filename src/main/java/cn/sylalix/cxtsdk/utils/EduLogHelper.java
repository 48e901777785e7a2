/*
 * Forwards messages to LogWriter, using the description of the category held by
 * QuestionConfig.ConfigHolder as the tag, and optionally puts the subject's long name first and a
 * page last, joined by "-".
 */
package cn.sylalix.cxtsdk.utils;

import cn.sylalix.cxtsdk.question.QuestionConfig;
import cn.sylalix.fly.common.LogWriter;

public class EduLogHelper {

    public static void log(String message) {
        LogWriter.log(QuestionConfig.ConfigHolder.getCategory().getDesc(), message);
    }

    public static void logWithSubject(String message) {
        LogWriter.log(QuestionConfig.ConfigHolder.getCategory().getDesc(), QuestionConfig.ConfigHolder.getSubject().getLongName() + "-" + message);
    }

    public static void logWithSubjectAndPage(String message, String page) {
        LogWriter.log(QuestionConfig.ConfigHolder.getCategory().getDesc(), QuestionConfig.ConfigHolder.getSubject().getLongName()+ "-" + message + "-" + page);
    }

    public static void logWithNothing(String message) {
        // Uses the message as both tag and text, and reads no config.
        LogWriter.log(message, message);
    }
}
