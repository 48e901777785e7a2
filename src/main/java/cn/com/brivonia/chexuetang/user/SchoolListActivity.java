/*
 * Shows a school picker as a full-width panel at the bottom of the screen. The JSON array passed
 * in the "content" extra is split into parallel name and id arrays, and the names fill a wheel.
 * Each wheel change records the matching name and id. Confirming posts that pair on the default
 * EventBus as "name&id" under the "user.bandSchool" tag, then closes the activity.
 */
package cn.com.brivonia.chexuetang.user;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.event.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import widget.OnWheelChangedListener;
import widget.WheelView;
import widget.adapters.ArrayWheelAdapter;

/**
 * 学校列表
 * 
 */
public class SchoolListActivity extends Activity implements OnWheelChangedListener, View.OnClickListener{

	private WheelView mViewProvince;
	private Button btn;
	private String[] SchoolNames;
	private String[] SchoolIds;
	private String schoolName;
	private String schoolId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_school_list);
		Window win = this.getWindow();  
	    //设置宽度   
	     WindowManager.LayoutParams lp = win.getAttributes();  
	     //设置位置   
	     lp.gravity=Gravity.BOTTOM;//对话框的位置  
	     lp.width = WindowManager.LayoutParams.FILL_PARENT;  
	     win.setAttributes(lp);
	     
	     Bundle bundle = this.getIntent().getExtras();
	     String content = bundle.getString("content");
	     
	     mViewProvince = (WheelView) findViewById(R.id.id_province);
	     
	     btn = (Button) findViewById(R.id.btn_confirm);
	     
	     mViewProvince.addChangingListener(this);
	     btn.setOnClickListener(this);
	     
	     // Runs after the change listener is attached; it builds the arrays that onChanged indexes
	     // into and preselects the first school.
	     jsonToList(content);
	}
	
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Reads the wheel's current item rather than newValue; that index addresses both parallel
        // arrays built in jsonToList.
        int item = mViewProvince.getCurrentItem();
        schoolName = SchoolNames[item];
        schoolId = SchoolIds[item];
	}

	private void jsonToList(String content){
		try {
			JSONArray array = new JSONArray(content);
			
			SchoolNames = new String[array.length()];
			SchoolIds = new String[array.length()];
			for(int i=0; i<array.length(); i++){
				JSONObject object = array.getJSONObject(i);
				SchoolNames[i] = object.getString("name");
				SchoolIds[i] = object.getString("id");
			}
			// Preselecting entry 0 means confirming without scrolling still sends a school; an
			// empty array leaves both fields null.
			if (SchoolIds.length>0){
				schoolName = SchoolNames[0];
				schoolId = SchoolIds[0];
			}
			ArrayWheelAdapter<String> schoolAdapter = new ArrayWheelAdapter<String>(this,SchoolNames);
			mViewProvince.setViewAdapter(schoolAdapter);
			mViewProvince.setVisibleItems(7);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// With nothing selected, as with an empty list, the activity closes without posting.
		if (schoolName == null || schoolId == null) {
			finish();
			return;
		}
		StringBuffer sb = new StringBuffer();
		// For a school named "A" with id "7", the message text is "A&7".
		sb.append(schoolName).append("&").append(schoolId);
		EventBus.getDefault().post(new MessageEvent("user.bandSchool",sb.toString()));
		finish();
	}

}
