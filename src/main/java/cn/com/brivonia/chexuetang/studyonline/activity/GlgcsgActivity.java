/*
 * Shows a list of courses under a fixed title. Once the views are bound, initData sets the title
 * and asks the DiSelectPresenter for the list. The presenter's success callback onGetGlgcsgSuccess
 * then fills the ListView through GlgcsgAdapter; only that callback of the DidiSelectView
 * interface does anything here.
 */
package cn.com.brivonia.chexuetang.studyonline.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.base.BaseActivity2;
import cn.com.brivonia.chexuetang.didi.bean.DiResultModel;
import cn.com.brivonia.chexuetang.didi.bean.DiTitleModel;
import cn.com.brivonia.chexuetang.didi.presenter.DiSelectPresenter;
import cn.com.brivonia.chexuetang.didi.view.DidiSelectView;
import cn.com.brivonia.chexuetang.studyonline.adapter.GlgcsgAdapter;
import cn.com.brivonia.chexuetang.studyonline.bean.ProjectModel;
import cn.com.brivonia.chexuetang.util.GetMapParams;

import java.util.HashMap;
import java.util.Map;

public class GlgcsgActivity extends BaseActivity2<DiSelectPresenter> implements DidiSelectView {

	private Context context;

	ListView list_glgcsg;

	TextView title_bar_name;

	@Override
	public DiSelectPresenter createPresenter() {
		return new DiSelectPresenter(this);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStatusBarBg(R.color.exam_blue);
		this.context = this;
	}

	public void initData() {
		//标题 公路工程施工
		title_bar_name.setText("公路工程施工");
		// This needs list_glgcsg to be bound already, because the reply callback sets the adapter
		// on it.
		getVideoList();
	}

	public void backClick() {
		finish();
	}

	@Override
	public void onGetProjectSuccess(ProjectModel projectModel) {

	}

	@Override
	public void onGetGlgcsgSuccess(DiTitleModel model) {
		// Each reply replaces the adapter, so a repeated request shows only the newest course
		// list.
		list_glgcsg.setAdapter(new GlgcsgAdapter(this, model.getCourse_list()));
	}

	@Override
	public void onGetDidiVideoSucc(DiResultModel diResultModel) {

	}

	/**
	 * All request parameters are fixed strings. The same map is also passed to
	 * GetMapParams.getHeaderMap to derive the request headers.
	 */
	private void getVideoList() {
		Map<String, String> map = new HashMap<>();
		map.put("province_id", "0");
		map.put("city_id", "0");
		map.put("subject_id", "106");
		map.put("jiaxiao_id", "0");
		map.put("licence_id", "40");
		map.put("appid", "1");
		map.put("term", "1");
		presenter.getGlgcsg(map, GetMapParams.getHeaderMap(map, this));
	}
}
