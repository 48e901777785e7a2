/*
 * Shows the pages of one book. initViews runs once the subclass has bound the title, back icon and
 * list. It titles the screen with the name extra and asks the presenter for the pages, sending the
 * name under "title" in the request body along with a header map. The presenter answers through
 * onGetBookMsg with a list of strings, which becomes the list's adapter.
 */
package cn.com.brivonia.chexuetang.mine.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.base.BaseActivity2;
import cn.com.brivonia.chexuetang.mine.adapter.BookImgsAdapter;
import cn.com.brivonia.chexuetang.mine.presenter.BookWatchPresenter;
import cn.com.brivonia.chexuetang.mine.view.BookWatchView;
import cn.com.brivonia.chexuetang.util.GetMapParams;
import cn.com.brivonia.chexuetang.util.GetRequestBodyUtil;

import java.util.List;
import java.util.Map;

/**
 * Pages of one book ("name" extra from MyFileListActivity): v3/activity/books/content gives the
 * page images, shown one under the other.
 */
public class MyFileWatchActivity extends BaseActivity2<BookWatchPresenter> implements BookWatchView, View.OnClickListener {
    ImageView title_img_back;
    TextView title_bar_name;
    ListView lv_book_imgs;

    private Context context;

    @Override
    public BookWatchPresenter createPresenter() {
        return new BookWatchPresenter(this);
    }

    protected void initViews() {
        context = this;
        setStatusBarBg(R.color.exam_blue);
        Bundle bundle = getIntent().getExtras();
        // Without extras, the title and the request use an empty name instead of failing on a null
        // bundle.
        String name = bundle == null ? "" : bundle.getString("name");
        title_bar_name.setText(name);
        title_img_back.setOnClickListener(this);
        Map<String, String> params = GetMapParams.getMap();
        params.put("title", name);
        presenter.getBookWatchMsg(GetRequestBodyUtil.getBody(params), GetMapParams.getHeaderMap(null, context));
    }

    @Override
    public void onGetBookMsg(List<String> BookMsg) {
        // Each answer replaces the adapter, so the list shows only the latest set of pages.
        lv_book_imgs.setAdapter(new BookImgsAdapter(context, BookMsg));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_img_back:
                finish();
                break;
        }
    }
}
