/*
 * Fetches a book list for a GetBookListView: getBookListR sends only a parameter map, with no
 * request body or headers, to GetBookList and passes the list of strings it returns to
 * onGetBookListSuccess.
 */
package cn.com.brivonia.chexuetang.mine.presenter;

import cn.com.brivonia.chexuetang.base.BaseObserver;
import cn.com.brivonia.chexuetang.base.BasePresenter;
import cn.com.brivonia.chexuetang.mine.view.GetBookListView;

import java.util.List;
import java.util.Map;

public class GetBookListPresenter extends BasePresenter<GetBookListView> {

    public GetBookListPresenter(GetBookListView baseView) {
        super(baseView);
    }

    public void getBookListR(Map<String, String> params) {

        // The returned list reaches the view as it arrives, with no filtering or copying done
        // here.
        addDisposable(apiServer.GetBookList(params), new BaseObserver<List<String>>(baseView) {
            @Override
            public void onSuccess(List<String> data) {

                baseView.onGetBookListSuccess(data);
            }

            @Override
            public void onError(String msg) {

            }
        });
    }
}
