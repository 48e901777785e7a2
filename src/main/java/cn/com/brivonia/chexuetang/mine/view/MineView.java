/*
 * View callbacks: a message after ZS creation succeeds, and either a ProjectModel or an
 * argument-less failure for the project request.
 */
package cn.com.brivonia.chexuetang.mine.view;

import cn.com.brivonia.chexuetang.base.BaseView;
import cn.com.brivonia.chexuetang.studyonline.bean.ProjectModel;

public interface MineView extends BaseView{
    void onCreateZSSuccess(String msg);
    void onGetProjectSuccess(ProjectModel projectModel);
    void onGetProjectFail();
}
