/*
 * Wraps one DiVideoModel reference, stored as given with no null check.
 */
package cn.com.brivonia.chexuetang.event;

import cn.com.brivonia.chexuetang.didi.bean.DiVideoModel;

public class VideoShareEvent {

    public DiVideoModel bean;

    public VideoShareEvent(DiVideoModel bean){
        this.bean = bean;
    }
}
