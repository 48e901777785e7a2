/*
 * Fetches and adds driving licence entries for a CheckLicenceView. Each method hands an apiServer
 * request and a BaseObserver bound to the view to addDisposable from BasePresenter. On success the
 * parsed body goes straight to a view callback, and a string error is only written to the log, so
 * the view gets no failure callback from here.
 */
package cn.com.brivonia.chexuetang.main.presenter;

import cn.com.brivonia.chexuetang.base.BaseObserver;
import cn.com.brivonia.chexuetang.base.BasePresenter;
import cn.com.brivonia.chexuetang.main.bean.LicenceBean;
import cn.com.brivonia.chexuetang.main.view.CheckLicenceView;
import cn.com.brivonia.chexuetang.util.LogUtil;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

public class LicencePresenter extends BasePresenter<CheckLicenceView> {
    public LicencePresenter(CheckLicenceView baseView) {
        super(baseView);
    }

    /**
     * Delivers the whole parsed list to loadSuccess and passes the header map through unchanged.
     */
    public void getLicences(Map<String, String> headMap) {
        addDisposable(apiServer.GetLicences(headMap), new BaseObserver<List<LicenceBean>>(baseView) {
            @Override
            public void onSuccess(List<LicenceBean> licenceBeans) {
                baseView.loadSuccess(licenceBeans);
            }

            @Override
            public void onError(String msg) {
                LogUtil.log("------msg------->" + msg);
            }
        });
    }

    /**
     * Sends the same GetLicences request as getLicences and ends in the same loadSuccess callback,
     * so the view cannot tell which of the two produced a result.
     */
    public void getProjects(Map<String, String> headMap) {
        addDisposable(apiServer.GetLicences(headMap), new BaseObserver<List<LicenceBean>>(baseView) {
            @Override
            public void onSuccess(List<LicenceBean> licenceBeans) {
                baseView.loadSuccess(licenceBeans);
            }

            @Override
            public void onError(String msg) {
                LogUtil.log("------msg------->" + msg);

            }
        });
    }

    /**
     * Posts the given body and passes the server's string reply to onChangeLicencesSuccess.
     */
    public void addLicence(RequestBody requestBody,Map<String, String> headMap) {
        addDisposable(apiServer.AddLicence(requestBody,headMap), new BaseObserver<String>(baseView) {
            @Override
            public void onSuccess(String t) {
                baseView.onChangeLicencesSuccess(t);
            }

            @Override
            public void onError(String msg) {
                LogUtil.log("------msg------->" + msg);

            }
        });
    }
}
