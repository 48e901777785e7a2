/*
 * Shows the level grid for one subject's question game and opens a level by fetching its question
 * ids and passing them to ExamMainActivity. Results come back as ExamGamenEvent messages. Progress
 * is the number of passed levels, kept in preferences under CURRENTSCREENING plus the subject id.
 * The grid draws from that number, and a level opens only when its position is no higher than it.
 * Stars per level are saved as ExamGameBean rows, which ExamGameAdapter reads back by level
 * number.
 */
package cn.com.brivonia.chexuetang.exam;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.base.BaseActivity;
import cn.com.brivonia.chexuetang.callback.BannerAdListener;
import cn.com.brivonia.chexuetang.callback.MyCallBack;
import cn.com.brivonia.chexuetang.event.ExamGamenEvent;
import cn.com.brivonia.chexuetang.exam.bean.ExamGameBean;
import cn.com.brivonia.chexuetang.manager.UIManager;
import cn.com.brivonia.chexuetang.user.bean.UserBean;
import cn.com.brivonia.chexuetang.util.DbHepler;
import cn.com.brivonia.chexuetang.util.GetMapParams;
import cn.com.brivonia.chexuetang.util.MyHttpUtil;
import cn.com.brivonia.chexuetang.util.PrefereStringUtil;
import cn.com.brivonia.chexuetang.util.PreferenceUtils;

import com.jz.myad.jzadlibrary.JzBannerAD;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ExamGameActivity extends BaseActivity{

	private GridView exam_game_grid;
	private Context context;
	private ExamGameAdapter adapter;
	/**
	 * Number of levels passed, read from preferences; it is also the 0-based position of the
	 * highest level that may be opened.
	 */
	private int currentNum;
	private ImageView title_back;
	private DbUtils dbUtils;
	private int subject_id;
	/**
	 * Level count for this subject, used as the grid size and as the end point when moving on to
	 * the next level.
	 */
	private int screeningNum;
	/**
	 * Question ids from the last successful fetch, reused when the same level is retried.
	 */
	private String examIds;
	private ViewGroup bannerContainer;// banner广告条
	JzBannerAD bannerAd;
	
	@Override
	protected void initViews() {
		setStatusBarBg(R.color.exam_blue);
		context=this;
		setContentView(R.layout.activity_exam_game);
		Bundle bundle=getIntent().getExtras();
		subject_id=bundle.getInt("subjectId");
		// Subject 1 gets 27 levels and every other subject gets 25.
		if(subject_id==1) {
			screeningNum=27;
		}else {
			screeningNum=25;
		}
		dbUtils=DbHepler.getDbUtils(context);
		currentNum=PreferenceUtils.getPrefInt(context, PrefereStringUtil.CURRENTSCREENING+subject_id, 0);
		exam_game_grid=(GridView) findViewById(R.id.exam_game_grid);
		title_back=(ImageView) findViewById(R.id.title_img_back);
		TextView title_name=(TextView) findViewById(R.id.title_bar_name);
		title_name.setText(R.string.string_game_go);
		
		adapter=new ExamGameAdapter(screeningNum,currentNum, context);
		exam_game_grid.setAdapter(adapter);
		exam_game_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int id, long rowId) {
				// Example: with currentNum 3, positions 0 to 3 open (three passed levels plus the
				// next one) and position 4 shows the toast.
				if(id>currentNum) {
					showToast(context, "请按顺序闯关");
				}else {
					// Level numbers are 1-based, so position 2 becomes level 3; the event handler
					// relies on this value.
					clickNum=id+1;
					getScrningQuestionId(id);
				}
			}
		});
	
		title_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		bannerContainer = (ViewGroup) this.findViewById(R.id.bannerContainer);
		// A banner is created and loaded only when the licence id is not 7.
		if (UserBean.getLicenceId(context)!=7) {
			JzBannerAD bannerAD =   this.getBanner();
			bannerAD.loadAD();
		}
	}

	@Override
	protected void loadData() {
		

	}

	@Override
	protected void setListener() {
		
	}
	/**
	 * 创建Banner广告
	 */
	private JzBannerAD getBanner() {
		// An earlier banner is detached and destroyed first, so only one sits in the container.
		if (bannerAd != null)
		{
			bannerContainer.removeView(bannerAd.getBv());
			bannerAd.destroy();
		}
		BannerAdListener  listener =  new BannerAdListener(bannerContainer);
		bannerAd = new JzBannerAD(this, "YOUR_APP_ID", "YOUR_BANNER_POS_ID", listener);//实例化BannerView
		// The listener gets the banner after construction because the banner itself needs the
		// listener.
		listener.setBv(bannerAd);
		bannerAd.setRefresh(30);//广告轮播时间间隔
		bannerContainer.addView(bannerAd.getBv(), getUnifiedBannerLayoutParams());
		return bannerAd;
	}  
	
	/**
	 * 1-based number of the level being played, set on a grid click and advanced when moving to
	 * the next level.
	 */
	private int clickNum;
	private void getScrningQuestionId(int id) {
		Map<String, String> map=GetMapParams.getMap();
		map.put("subject_id", subject_id+"");
		// start carries the 0-based position of the level, not its 1-based number.
		map.put("start", id+"");
		MyHttpUtil.post("v1/question/actionGame", map, new MyCallBack(context) {
			
			@Override
			protected void accessNetworkSuccess(String str) {
				// Every '[' and ']' is removed from the response text, and the rest is passed on
				// unchanged as exam_ids.
				examIds=str.replace("[", "").replace("]", "");
				Bundle bundle=new Bundle();
				bundle.putInt("type", 0);
				bundle.putInt("subjectId", subject_id);
				bundle.putInt("typeId", 9);
				bundle.putString("exam_ids", examIds);
				UIManager.turnToAct(context, ExamMainActivity.class, bundle);
			}
		});
		
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMoonEvent(ExamGamenEvent examGamenEvent) {
		if(examGamenEvent!=null) {
			int type=examGamenEvent.type;
			switch (type) {
			case 1://闯关成功
				// Stored progress only grows: replaying level 2 with 5 levels passed leaves the
				// count at 5. The currentNum field itself is refreshed in case 2.
				if(clickNum>currentNum) {
					PreferenceUtils.setPrefInt(context, PrefereStringUtil.CURRENTSCREENING+subject_id, clickNum);
				}
				ExamGameBean bean=new ExamGameBean();
				bean.gameId=clickNum+"";
				// More than 44 right answers give 3 stars, 40 to 44 give 2, and anything lower
				// gives 1; for example, 42 gives 2. The row id is the level number, matching the
				// adapter's findById(position + 1).
				if(examGamenEvent.rightCount>44) {
					bean.star=3;
				}else if(examGamenEvent.rightCount>39) {
					bean.star=2;
				}else {
					bean.star=1;
				}
				try {
					dbUtils.saveOrUpdate(bean);
				} catch (DbException e) {
					e.printStackTrace();
				}
				
				break;
			case 2://加载
				// clickNum reaching screeningNum means the last level was just played.
				if(clickNum>=screeningNum) {
					showToast(ExamGameActivity.this,"已通关所有关卡");
				}else {
					// clickNum, the 1-based number of the finished level, equals the 0-based start
					// of the next one. It is then bumped so that a later success is credited to
					// the new level, and the grid redraws with any progress saved in case 1.
					getScrningQuestionId(clickNum);
					clickNum++;
					currentNum=PreferenceUtils.getPrefInt(context, PrefereStringUtil.CURRENTSCREENING+subject_id, 0);
					adapter.updateCurrent(currentNum);
				}
				break;
			case 3://重新答题
				Bundle bundle=new Bundle();
				bundle.putInt("type", 0);
				bundle.putInt("subjectId", subject_id);
				bundle.putInt("typeId", 9);
				// Uses the ids from the last fetch, so the same questions are asked again.
				bundle.putString("exam_ids", examIds);
				UIManager.turnToAct(context, ExamMainActivity.class, bundle);
				
				break;
			case 4://练习答题正确
				PreferenceUtils.setPrefInt(context, PrefereStringUtil.EXAM_GAME_POSITION+subject_id, examGamenEvent.rightCount);
				break;

			default:
				break;
			}
			
		}
	}

	@Override
	protected void onDestroy() {
		// Detaches and destroys the banner before the activity goes away.
		if (bannerAd != null) {
			bannerContainer.removeView(bannerAd.getBv());
			bannerAd.destroy();
			bannerAd = null;
		}
		super.onDestroy();
	}

}
