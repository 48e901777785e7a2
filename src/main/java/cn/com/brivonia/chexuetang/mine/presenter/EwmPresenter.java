/*
 * Loads a video list for an EwmView: getEwmSource sends query parameters and headers to
 * GetDidiVideoList and passes the DiResultModel it gets back to onGetEwmVideoSuccess.
 */
package cn.com.brivonia.chexuetang.mine.presenter;

import cn.com.brivonia.chexuetang.base.BaseObserver;
import cn.com.brivonia.chexuetang.base.BasePresenter;
import cn.com.brivonia.chexuetang.didi.bean.DiResultModel;
import cn.com.brivonia.chexuetang.mine.view.EwmView;

import java.util.Map;

public class EwmPresenter extends BasePresenter<EwmView> {

    public EwmPresenter(EwmView baseView) {
        super(baseView);
    }

    public void getEwmSource(Map<String, String> params, Map<String, String> headers) {

        // Unlike the observer in BookWatchPresenter, this one gets true as its second argument, as
        // every observer in LoginPresenter does.
        addDisposable(apiServer.GetDidiVideoList(params, headers), new BaseObserver<DiResultModel>(baseView, true) {
            @Override
            public void onSuccess(DiResultModel data) {

                baseView.onGetEwmVideoSuccess(data);
            }

            @Override
            public void onError(String msg) {

            }
        });
    }
}
