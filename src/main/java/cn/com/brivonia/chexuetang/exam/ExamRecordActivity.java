/*
 * Shows a subject's statistics on three pages: practice statistics, exam records and a ranking
 * list. They sit in a ViewPager whose position stays in step with a RadioGroup in both directions.
 * loadData picks the source: a logged-in user's figures come from the examScore request, parsed by
 * Gson into a QuestionCountBean, while anyone else gets one built from local QuestionBean and
 * ExamPaperBean rows. Either way, that bean or null goes to initFragment, which creates the pages;
 * until then the pager has no adapter. loadData relies on isLogin, userId and db being set in
 * initViews.
 */
package cn.com.brivonia.chexuetang.exam;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.base.BaseActivity;
import cn.com.brivonia.chexuetang.callback.MyCallBack;
import cn.com.brivonia.chexuetang.db.SqlDbUtil;
import cn.com.brivonia.chexuetang.exam.bean.ExamPaperBean;
import cn.com.brivonia.chexuetang.exam.bean.QuestionBean;
import cn.com.brivonia.chexuetang.exam.bean.QuestionCountBean;
import cn.com.brivonia.chexuetang.exam.fragment.ExaminationRecordFragment;
import cn.com.brivonia.chexuetang.exam.fragment.PracticeStatisticFragment;
import cn.com.brivonia.chexuetang.exam.fragment.RankingListFragment;
import cn.com.brivonia.chexuetang.manager.CourseTypeManager;
import cn.com.brivonia.chexuetang.user.bean.UserBean;
import cn.com.brivonia.chexuetang.util.DbHepler;
import cn.com.brivonia.chexuetang.util.GetMapParams;
import cn.com.brivonia.chexuetang.util.LogUtil;
import cn.com.brivonia.chexuetang.util.MyHttpUtil;
import cn.com.brivonia.chexuetang.util.MyTextUtils;
import cn.com.brivonia.chexuetang.util.PrefereStringUtil;
import cn.com.brivonia.chexuetang.util.PreferenceUtils;

import com.google.gson.Gson;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ExamRecordActivity extends BaseActivity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener,ViewPager.OnPageChangeListener{

	private Context context;
	private RadioGroup record_group;
	private RadioButton exam_statistics,test_history ,rank_lsit;
	private List<Fragment> fragments;
	private ViewPager record_viewPager;
	private int subjectId;
	private String userId;
	/**
	 * Read once in initViews; it decides between the remote and the local source.
	 */
	private boolean isLogin;
	private DbUtils db;
	private Gson gson;
	private ImageView title_back;
	@Override
	protected void initViews() {
		context=this;
		setContentView(R.layout.activity_exam_record);
		setStatusBarBg(R.color.exam_blue);
		userId=UserBean.getUserBean(context).user_id;
		isLogin=PreferenceUtils.getPrefBoolean(context, PrefereStringUtil.isLogin, false);
		db=DbHepler.getDbUtils(context);
		gson=new Gson();
		subjectId=getIntent().getExtras().getInt("subjectId");
		fragments=new ArrayList<Fragment>();
		record_viewPager=(ViewPager) findViewById(R.id.record_viewPager);
		title_back=(ImageView) findViewById(R.id.title_img_back);
		TextView exam_title=(TextView) findViewById(R.id.title_bar_name);
		record_group=(RadioGroup) findViewById(R.id.record_group);
		exam_statistics = (RadioButton) findViewById(R.id.exam_statistics);
		test_history = (RadioButton) findViewById(R.id.test_history);
		rank_lsit = (RadioButton) findViewById(R.id.ranking_list);
		exam_title.setText(CourseTypeManager.getNameFromSubId(subjectId));
	}

	@Override
	protected void setListener() {
		title_back.setOnClickListener(this);
		record_group.setOnCheckedChangeListener(this);
		record_viewPager.setOnPageChangeListener(this);
	}
	
	
	
	/**
	 * The order of pages here fixes the indices used by onCheckedChanged and onPageSelected. Each
	 * call appends three more fragments to the shared list, so it runs once per load.
	 */
	private void initFragment(QuestionCountBean questionCountBean) {
		fragments.add(PracticeStatisticFragment.newInstance(questionCountBean,subjectId));
		fragments.add(ExaminationRecordFragment.newInstance(questionCountBean));
		fragments.add(RankingListFragment.newInstance(subjectId));
		MyFragmentPagerAdapter pagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments);
		record_viewPager.setAdapter(pagerAdapter);
	}
	@Override
	protected void loadData() {
		if(isLogin) {
			getExeStat();
		}else {
			getBeanFromDb();
		}
	}
	
	private void getBeanFromDb() {
		try {
			// Counts every question of the subject, answered or not. The next two counts take
			// isRight 1 and isRight 2, used below as right and wrong.
			long question_count=SqlDbUtil.selectCount(SqlDbUtil.getInstence(context).getWritableDB(), Selector.from(QuestionBean.class).where("subject_id", "=", subjectId));
			long rig=db.count(Selector.from(QuestionBean.class).where("isRight", "=", 1).and("subject_id", "=", subjectId));
			long err=db.count(Selector.from(QuestionBean.class).where("isRight", "=", 2).and("subject_id", "=", subjectId));
			List<ExamPaperBean> list=db.findAll(Selector.from(ExamPaperBean.class).where("subject_id", "=", subjectId));
			QuestionCountBean questionCountBean =new QuestionCountBean();
			// Builds two strings from the subject's exam papers. For example, two papers give
			// scores "a,b" and info "a,p1,e1,s1|b,p2,e2,s2", each record being score, pay_time,
			// exam_time and is_passed. pass_score ends as the last paper's value. max is the
			// highest score, and stays 0 when the list is empty or no score exceeds 0.
			if(list!=null) {
				float max=0;
				StringBuffer sb1=new StringBuffer();
				StringBuffer sb=new StringBuffer();
				for (int i = 0; i < list.size(); i++) {
					ExamPaperBean bean=list.get(i);
					questionCountBean.pass_score=bean.pass_score;
					if(bean.score>max) {
						max=bean.score;
					}
					if(i==list.size()-1) {
						sb1.append(bean.score);
						sb.append(bean.score);
						sb.append(",");
						sb.append(bean.pay_time);
						sb.append(",");
						sb.append(bean.exam_time);
						sb.append(",");
						sb.append(bean.is_passed);
					}else {
						sb1.append(bean.score);
						sb1.append(",");
						sb.append(bean.score);
						sb.append(",");
						sb.append(bean.pay_time);
						sb.append(",");
						sb.append(bean.exam_time);
						sb.append(",");
						sb.append(bean.is_passed);
						sb.append("|");
					}
				}
				questionCountBean.scores=sb1.toString();
				questionCountBean.max=max;
				questionCountBean.info=sb.toString();
				LogUtil.log("----->"+questionCountBean.info);
			}
			// Only right and wrong answers count as answered. Example: 30 right and 10 wrong give
			// rig_p 0.75 and err_p 0.25. With nothing answered, null is passed instead, and any
			// exam paper figures built above are not shown.
			long all=rig+err;
			if(all!=0) {
				double errorRate=(err*1.0)/all;
				double rightRate=(rig*1.0)/all;
				questionCountBean.question_count=(int)question_count;
				questionCountBean.rig=(int)rig;
				questionCountBean.err=(int)err;
				questionCountBean.err_p=errorRate;
				questionCountBean.rig_p=rightRate;
				initFragment(questionCountBean);
			}else {
				initFragment(null);
			}
		} catch (DbException e) {
			// On a database error no fragment is created, and the pager stays without an adapter.
			e.printStackTrace();
		}
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public void onClick(View v) {
		// The back arrow is the only view that registers this handler.
		if (v.getId() == R.id.title_img_back) {//返回
			finish();
		} 
	}

	/**
	 * Tabs map to pages 0, 1 and 2, in the order initFragment adds them.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkId) {
		switch (checkId) {
		case R.id.exam_statistics://考试统计
			record_viewPager.setCurrentItem(0);
				break;
		case R.id.test_history://考试记录
			record_viewPager.setCurrentItem(1);
				break;
		case R.id.ranking_list://排行榜
			record_viewPager.setCurrentItem(2);
				break;
	
		default:
				break;
		}
	}
	
	//ViewPager的适配器
	class MyFragmentPagerAdapter extends FragmentPagerAdapter {
		/**
		 * Holds the list it is given by reference and serves pages from it in list order.
		 */
		private List<Fragment> list;
		public MyFragmentPagerAdapter(FragmentManager fm,List<Fragment> list) {
			super(fm);
			this.list=list;
		}

		@Override
		public Fragment getItem(int position) {
			return list.get(position);
		}

		@Override
		public int getCount() {
			return list.size();
		}
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
	
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	/**
	 * Checking the matching button after a swipe fires onCheckedChanged, which then asks the pager
	 * for the page it already shows.
	 */
	@Override
	public void onPageSelected(int i) {
		switch (i) {
		case 0:
			exam_statistics.setChecked(true);
			break;
		case 1:
			test_history.setChecked(true);
			break;
		case 2:
			rank_lsit.setChecked(true);
			break;
			}
	}
	private void getExeStat() {
		// The request map starts from GetMapParams.getMap(), and user_id and subject_id are added
		// to it.
		Map<String, String> map=GetMapParams.getMap();
		map.put("user_id", userId);
		map.put("subject_id", subjectId+"");
		MyHttpUtil.post("v1/exam/examScore", map, new MyCallBack(context) {
			
			@Override
			protected void accessNetworkSuccess(String str) {
				String resultJson=str;
				// A body that is not empty is read as the JSON form of QuestionCountBean; an empty
				// one leads to pages built with null.
				if(!MyTextUtils.isEmpty(resultJson)) {
					QuestionCountBean questionCountBean =gson.fromJson(resultJson, QuestionCountBean.class);
					initFragment(questionCountBean);
				}else {
					initFragment(null);
				}
			}
		});
	}
}
