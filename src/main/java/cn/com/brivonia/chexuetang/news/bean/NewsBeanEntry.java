/*
 * Groups news items into six public lists, one per category, with no logic of its own; any list
 * not filled stays null.
 */
package cn.com.brivonia.chexuetang.news.bean;

import java.util.List;

public class NewsBeanEntry {
    //紧急处理
    public List<NewsBean> emergency_management;
    //危险分析
    public List<NewsBean> danger_analysis;
    //特殊路况安全驾驶
    public List<NewsBean> special_road_driving;

    //安全警示
    public List<NewsBean> safety_alert;
    //经验分享
    public List<NewsBean> experience_shared;
    public List<NewsBean> new_landroad;
}
