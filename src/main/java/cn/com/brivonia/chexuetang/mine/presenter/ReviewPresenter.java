/*
 * Loads review data for a ReViewView: getReviewData sends parameters and headers to JXReview and
 * passes the ReviewModel it returns to getReviewSuccess.
 */
package cn.com.brivonia.chexuetang.mine.presenter;

import cn.com.brivonia.chexuetang.base.BaseObserver;
import cn.com.brivonia.chexuetang.base.BasePresenter;
import cn.com.brivonia.chexuetang.mine.bean.ReviewModel;
import cn.com.brivonia.chexuetang.mine.view.ReViewView;

import java.util.Map;

public class ReviewPresenter extends BasePresenter<ReViewView> {

    public ReviewPresenter(ReViewView baseView) {
        super(baseView);
    }

    /**
     * Both maps are passed on as given, the first as parameters and the second as headers, in that
     * order.
     */
    public void getReviewData(Map<String, String> params, Map<String, String> headers) {
        addDisposable(apiServer.JXReview(params, headers), new BaseObserver<ReviewModel>(baseView) {


            @Override
            public void onSuccess(ReviewModel data) {
                baseView.getReviewSuccess(data);
            }

            @Override
            public void onError(String msg) {

            }
        });
    }
}
