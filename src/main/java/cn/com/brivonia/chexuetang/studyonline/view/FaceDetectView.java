/*
 * Extends BaseView with three success callbacks; one passes a StartStudyModel, the other two pass
 * a message String.
 */
package cn.com.brivonia.chexuetang.studyonline.view;

import cn.com.brivonia.chexuetang.base.BaseView;
import cn.com.brivonia.chexuetang.studyonline.bean.StartStudyModel;

public interface FaceDetectView extends BaseView {

    void onFaceSuccess(StartStudyModel studyModel);

    void onPhontoCollectionSuccess(String msg);

    void onPutWxMsgSuccess(String msg);
}
