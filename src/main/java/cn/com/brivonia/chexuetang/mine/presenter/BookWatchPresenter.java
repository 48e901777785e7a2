/*
 * Fetches book watch messages for a BookWatchView: getBookWatchMsg sends a request body and a
 * parameter map to GetBookMsg and forwards the list of strings it returns to the view's
 * onGetBookMsg.
 */
package cn.com.brivonia.chexuetang.mine.presenter;

import cn.com.brivonia.chexuetang.base.BaseObserver;
import cn.com.brivonia.chexuetang.base.BasePresenter;
import cn.com.brivonia.chexuetang.mine.view.BookWatchView;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

public class BookWatchPresenter extends BasePresenter<BookWatchView> {

    public BookWatchPresenter(BookWatchView baseView) {
        super(baseView);
    }

    /**
     * The body and map go to GetBookMsg unchanged; nothing here builds or checks them.
     */
    public void getBookWatchMsg(RequestBody body, Map<String, String> params) {

        addDisposable(apiServer.GetBookMsg(body, params), new BaseObserver<List<String>>(baseView) {

            @Override
            public void onSuccess(List<String> data) {

                baseView.onGetBookMsg(data);
            }

            @Override
            public void onError(String msg) {

            }
        });
    }
}
