/*
 * Describes a lecture video state change as type, finish flag, id and a double duration, all set
 * together by the single constructor.
 */
package cn.com.brivonia.chexuetang.event;

public class VideoStatusEvent {

    public int type;//0:开始讲课；1:暂停讲课
    public boolean isFinish;//是否讲课结束
    public int id;
    public double duation;//课程时长

    public VideoStatusEvent(int type,boolean isFinish,int id,double duation){
        this.type = type;
        this.isFinish = isFinish;
        this.id = id;
        this.duation = duation;
    }

    /**
     * Prints every field in declaration order, for example VideoStatusEvent{type=1,
     * isFinish=false, id=7, duation=30.0}.
     */
    @Override
    public String toString() {
        return "VideoStatusEvent{" +
                "type=" + type +
                ", isFinish=" + isFinish +
                ", id=" + id +
                ", duation=" + duation +
                '}';
    }
}
