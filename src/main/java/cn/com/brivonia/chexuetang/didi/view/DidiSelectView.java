/*
 * Callbacks through which the selection screen receives loaded results: a ProjectModel, a
 * DiResultModel and a DiTitleModel, each on its own success path.
 */
package cn.com.brivonia.chexuetang.didi.view;

import cn.com.brivonia.chexuetang.base.BaseView;
import cn.com.brivonia.chexuetang.didi.bean.DiResultModel;
import cn.com.brivonia.chexuetang.didi.bean.DiTitleModel;
import cn.com.brivonia.chexuetang.studyonline.bean.ProjectModel;

public interface DidiSelectView extends BaseView {

    void onGetProjectSuccess(ProjectModel projectModel);

    void onGetDidiVideoSucc(DiResultModel diResultModel);

    void onGetGlgcsgSuccess(DiTitleModel diTitleModel);
}
