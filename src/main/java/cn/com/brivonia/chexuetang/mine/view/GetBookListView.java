/*
 * View callback that receives the book entries as plain strings once fetching succeeds.
 */
package cn.com.brivonia.chexuetang.mine.view;

import cn.com.brivonia.chexuetang.base.BaseView;

import java.util.List;

//获取资料列表
public interface GetBookListView extends BaseView{
    void onGetBookListSuccess(List<String> bookList);
}
