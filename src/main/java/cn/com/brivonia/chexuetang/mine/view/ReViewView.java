/*
 * View callback that receives the ReviewModel once the review request succeeds.
 */
package cn.com.brivonia.chexuetang.mine.view;

import cn.com.brivonia.chexuetang.base.BaseView;
import cn.com.brivonia.chexuetang.mine.bean.ReviewModel;

public interface ReViewView extends BaseView {
    void getReviewSuccess(ReviewModel reviewModel);
}
