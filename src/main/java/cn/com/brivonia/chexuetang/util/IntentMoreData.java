package cn.com.brivonia.chexuetang.util;

import cn.com.brivonia.chexuetang.studyonline.bean.VideoCourseJson;

/**
 * Data too large for an Intent, handed from the player to its course list.
 */
public class IntentMoreData {
    public static VideoCourseJson videoCourseJson;
}
