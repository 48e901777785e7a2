/*
 * Shows the study log entries passed in as list, lets the user filter them by state with a radio
 * group, and lets them request sign-out for an open entry. initViews runs once the views are
 * bound. It sets the title from name, builds the adapter over the full list, then sorts the
 * entries into three sublists by status and stage. Checking a radio button swaps the adapter's
 * list. Tapping an unfinished entry with status 0 either posts a SignOutEvent on the default
 * EventBus or shows a dialog, depending on the duration limit from RuleModel.
 */
package cn.com.brivonia.chexuetang.studyonline.activity;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.base.BaseActivity2;
import cn.com.brivonia.chexuetang.base.BasePresenter;
import cn.com.brivonia.chexuetang.main.bean.RuleModel;
import cn.com.brivonia.chexuetang.studyonline.adapter.LogListAdapter2;
import cn.com.brivonia.chexuetang.studyonline.bean.SignOutEvent;
import cn.com.brivonia.chexuetang.studyonline.bean.StudyLogModel;

import com.fastgo.sydialoglib.IDialog;
import com.fastgo.sydialoglib.SYDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LogListActivity extends BaseActivity2 {

	private Context context;
	private LogListAdapter2 adapter2;
	ListView lv_log_list;

	ImageView title_img_back;

	ImageView title_img_close;

	TextView title_bar_name;

	RadioButton rb_log_all;

	RadioButton rb_log_yx;

	RadioButton rb_log_dsh;

	RadioButton rb_log_wx;

	RadioGroup rg_log_list;

	String name;

	/**
	 * The full log list. It must be non-null before initViews runs, because its size is read
	 * there.
	 */
	ArrayList<StudyLogModel> list;

	/**
	 * Passed on unchanged in each SignOutEvent.
	 */
	int subject_id;

	/**
	 * Holds the entries with status -1.
	 */
	private List<StudyLogModel> wx_list;

	//有效时间
	private List<StudyLogModel> yx_list;

	//待审核
	private List<StudyLogModel> dsh_list;

	@Override
	public BasePresenter createPresenter() {
		// No presenter is created; everything shown comes from fields that are set before
		// initViews.
		return null;
	}

	private RuleModel ruleModel;

	public void initViews() {
		context = this;

		ruleModel = RuleModel.getRule(this);
		wx_list = new ArrayList<StudyLogModel>();
		yx_list = new ArrayList<StudyLogModel>();
		dsh_list = new ArrayList<StudyLogModel>();
		title_bar_name.setText(name + "电子日志");
		title_img_close.setVisibility(View.GONE);
		title_img_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The adapter starts on the full list. The sublists are filled further down but reach the
		// adapter only when a radio button is checked.
		adapter2 = new LogListAdapter2(context, list);
		lv_log_list.setAdapter(adapter2);
		rg_log_list.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				// An id that matches none of the four buttons leaves the shown list unchanged.
				switch (checkedId) {
				case R.id.rb_log_all:
					adapter2.updateList(list);
					break;
				case R.id.rb_log_dsh:
					adapter2.updateList(dsh_list);
					break;
				case R.id.rb_log_wx:
					adapter2.updateList(wx_list);
					break;
				case R.id.rb_log_yx:
					adapter2.updateList(yx_list);
					break;
				default:
					break;
				}

			}
		});
		for (int i = 0; i < list.size(); i++) {
			StudyLogModel model = list.get(i);
			// For example, status 1 with stage 2 goes to dsh_list and status 1 with stage 3 goes
			// to yx_list. Status 1 with any other stage, or any status other than -1, 0 or 1,
			// lands in no sublist and appears only under the all filter.
			if (model.getStatus() == -1) {
				wx_list.add(model);
			} else if (model.getStatus() == 0) {
				dsh_list.add(model);
			} else if (model.getStatus() == 1) {
				if (model.getStage() == 1 || model.getStage() == 2) {
					dsh_list.add(model);
				} else if (model.getStage() == 3) {
					yx_list.add(model);
				}
			}
		}
		lv_log_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				// The item is taken from the adapter's current list, so this works whichever
				// filter is active.
				StudyLogModel logModel = (StudyLogModel) parent.getItemAtPosition(position);
				if (logModel.getStatus() == 0 && logModel.getIs_finished() == 0) {
					// With a limit of 30 and a duration of 30, the event is posted because the
					// comparison includes equality. A duration of 29 shows the dialog instead.
					if (logModel.getDuration() >= ruleModel.getLog_duration_limit()) {
						SignOutEvent signOutEvent = new SignOutEvent();
						signOutEvent.setModel(logModel);
						signOutEvent.setSubject_id(subject_id);
						EventBus.getDefault().post(signOutEvent);
					} else {
						noSignOutDialog();
					}
				}
			}
		});
	}

	/**
	 * Tells the user the entry has not reached the minimum valid time and cannot be signed out.
	 * The only button just dismisses the dialog.
	 */
	private void noSignOutDialog() {
		// 弹出框
		new SYDialog.Builder(context)
				.setTitle("温馨提示")
				.setContent("未达到最短有效时间，不能签退！")
				.setPositiveButton("我知道了", new IDialog.OnClickListener() {

					@Override
					public void onClick(IDialog dialog) {

						dialog.dismiss();
					}

				}).show();
	}
}
