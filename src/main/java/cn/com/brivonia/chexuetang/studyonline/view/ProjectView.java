/*
 * Extends BaseView with four callbacks that hand an implementing screen a ProjectModel, a
 * ReloasUserModel, a StudyBannerModel list and an AreaModel list.
 */
package cn.com.brivonia.chexuetang.studyonline.view;

import cn.com.brivonia.chexuetang.base.BaseView;
import cn.com.brivonia.chexuetang.mine.bean.AreaModel;
import cn.com.brivonia.chexuetang.studyonline.bean.ProjectModel;
import cn.com.brivonia.chexuetang.studyonline.bean.ReloasUserModel;
import cn.com.brivonia.chexuetang.studyonline.bean.StudyBannerModel;

import java.util.List;

public interface ProjectView extends BaseView {

    void onGetProjectSuccess(ProjectModel data);

    void reLoadUserSuccess(ReloasUserModel data);

    void onGetBannerSuccess(List<StudyBannerModel> models);

    /**
     * The only callback here whose bean comes from the mine package rather than studyonline.
     */
    void getAreaListSuss(List<AreaModel> list);

}
