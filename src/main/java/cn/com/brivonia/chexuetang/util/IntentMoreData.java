package cn.com.brivonia.chexuetang.util;

import cn.com.brivonia.chexuetang.studyonline.bean.VideoCourseJson;

/**
 * Hands data too large for an intent from one screen to the next: the player puts the course tree
 * here before it builds its catalogue tab.
 */
public class IntentMoreData {
    public static VideoCourseJson videoCourseJson;
}
