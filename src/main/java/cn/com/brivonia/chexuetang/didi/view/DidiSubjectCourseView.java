/*
 * Callback through which a subject-course screen receives a loaded DiResultOneSubjectModel.
 */
package cn.com.brivonia.chexuetang.didi.view;

import cn.com.brivonia.chexuetang.base.BaseView;
import cn.com.brivonia.chexuetang.didi.bean.DiResultOneSubjectModel;

public interface DidiSubjectCourseView extends BaseView {

    void onGetDidiVideoSucc(DiResultOneSubjectModel model);
}
