/*
 * A province/city picker window, anchored to the bottom of the screen at full width, built from
 * area JSON kept in preferences. onCreate binds the two wheels and the confirm button, then
 * parseData turns the JSON into AreaInfo lists. initProvinceDatas flattens those lists into a
 * province-name array and maps keyed by province name, and setUpData fills the wheels. Turning the
 * province wheel rebuilds the city wheel, and a change on either wheel refreshes the selected
 * names and codes. Confirm posts the choice on EventBus as a user.changeAddress event and closes
 * the window.
 */
package cn.com.brivonia.chexuetang.mine.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.bean.AreaInfo;
import cn.com.brivonia.chexuetang.event.MessageEvent;
import cn.com.brivonia.chexuetang.util.LogUtil;
import cn.com.brivonia.chexuetang.util.MyTextUtils;
import cn.com.brivonia.chexuetang.util.PrefereStringUtil;
import cn.com.brivonia.chexuetang.util.PreferenceUtils;
import cn.com.brivonia.chexuetang.util.Toast;
import cn.com.brivonia.chexuetang.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import widget.OnWheelChangedListener;
import widget.WheelView;
import widget.adapters.ArrayWheelAdapter;

public class AdressActivity extends Activity implements View.OnClickListener,
		OnWheelChangedListener {

	private WheelView mViewProvince;
	private WheelView mViewCity;

	private Button mBtnConfirm;

	
	protected String[] mProvinceDatas;
	
	protected String mCurrentProviceName;

	protected String mCurrentCityName;

	protected String[] mProvinceIds;


	/**
	 * City names per province name; areaIdMap2 holds the matching city codes at the same indexes,
	 * so two provinces with the same name would overwrite each other.
	 */
	protected Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();

	
	/**
	 *cityid
	 */
	private Map<String, String[]> areaIdMap2 = new HashMap<String, String[]>();
	private String provinceId;

	private String cityId;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_layout);
		Window window = this.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.gravity = Gravity.BOTTOM;
		wl.width = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(wl);

		
		
		// With nothing stored, the empty default cannot be parsed as a JSONArray, so parseData
		// shows its error toast and the wheels get no data.
		String area_content = PreferenceUtils.getPrefString(this,PrefereStringUtil.AreaContentFive,"");

		setUpViews();
		setUpListener();
		getIntent().getExtras();
		// Parsing must come after setUpViews and setUpListener, because a successful parse ends in
		// setUpData, which needs the wheels.
		parseData(area_content);
	}


	private void setUpViews() {
		mViewProvince = (WheelView) findViewById(R.id.id_province);
		mViewCity = (WheelView) findViewById(R.id.id_city);

		mBtnConfirm = (Button) findViewById(R.id.btn_confirm);
	}


	private void setUpListener() {
		
		mViewProvince.addChangingListener(this);
		
		mViewCity.addChangingListener(this);
		
		mBtnConfirm.setOnClickListener(this);
	}

	
	private void setUpData() {

		mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(this,
				mProvinceDatas));
		
		mViewProvince.setVisibleItems(7);
		
		mViewCity.setVisibleItems(7);
		updateCities();
		updateAreas();
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == mViewProvince) {
			updateCities();
		} else if (wheel == mViewCity) {
			updateAreas();
		}
	}

	/**
	 * Uses the city wheel position to index the code and name arrays of the current province. For
	 * example, with cities [A, B] and the wheel at 1, the name becomes B and cityId the second
	 * code. A province without cities has null arrays, which gives a null cityId and an empty
	 * name.
	 */
	private void updateAreas() {
		int pCurrent = mViewCity.getCurrentItem();
		String[] ids = areaIdMap2.get(mCurrentProviceName);
		String[] names = mCitisDatasMap.get(mCurrentProviceName);
		cityId = ids == null ? null : ids[pCurrent];
		mCurrentCityName = names == null ? "" : names[pCurrent];
	}


	/**
	 * Returns early when there are no provinces. For a province with no city list, a single blank
	 * entry is shown so the city wheel is never left without an adapter.
	 */
	private void updateCities() {
		int pCurrent = mViewProvince.getCurrentItem();
		if (mProvinceDatas.length == 0) {
			return;
		}
		mCurrentProviceName = mProvinceDatas[pCurrent];
		String[] cities = mCitisDatasMap.get(mCurrentProviceName);
		if (cities == null) {
			cities = new String[] { "" };
		}
		mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
		// Resetting to the first city keeps the city index inside the new province's array before
		// updateAreas reads it.
		mViewCity.setCurrentItem(0);

		
		// This works only because mProvinceDatas was built from provinces in the same order, so
		// the wheel index points to the same province in both.
		provinceId = provinces.get(pCurrent).getCode();
		
		updateAreas();
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_confirm:
			showSelectedResult();
			break;
		default:
			break;
		}

	}


	/**
	 * Builds "province  city&provinceId&cityId", with two spaces between the names. For example,
	 * province P, city C and codes 1 and 2 give "P  C&1&2".
	 */
	private void showSelectedResult() {
		String address = "" +  mCurrentProviceName +"  " + mCurrentCityName ;
		StringBuffer sb = new StringBuffer();

		sb.append(address);
		sb.append("&");
		sb.append(provinceId);
		sb.append("&");
		sb.append(cityId);

		
		
		LogUtil.log("-----pc----->"+ sb.toString());
		// updateAreas leaves cityId null for a province without cities; this check stops such a
		// selection from being posted and keeps the window open.
		if(MyTextUtils.isEmpty(cityId)){
			
			
			ToastUtils.showToast("请选择地区");
			
			return ;
		}

		EventBus.getDefault().post(new MessageEvent("user.changeAddress", sb.toString()));
		finish();

	}

	/**
	 * Seeds the current selection from the first province and its first city, so a value exists
	 * before any wheel is moved.
	 */
	protected void initProvinceDatas(List<AreaInfo> provinces) {
		if (provinces != null && !provinces.isEmpty()) {
			mCurrentProviceName = provinces.get(0).getName();
			
			provinceId = provinces.get(0).getCode();
			List<AreaInfo> cities = provinces.get(0).getChildren();
			if (cities != null && !cities.isEmpty()) {
				
				mCurrentCityName = cities.get(0).getName();
				
				cityId = cities.get(0).getCode();
			}

		}
		mProvinceDatas = new String[provinces.size()];
		mProvinceIds = new String[provinces.size()];
		
		String[] pcAreaNames = null;
		String[] areaIds = null;
		for (int i = 0; i < provinces.size(); i++) {
			mProvinceDatas[i] = provinces.get(i).getName();
			mProvinceIds[i] = provinces.get(i).getCode();
			
			// Resetting these per province makes a province without cities map to null instead of
			// reusing the previous province's arrays.
			pcAreaNames = null;
			areaIds = null;
			List<AreaInfo> cities = provinces.get(i).getChildren();
			if (cities != null && !cities.isEmpty()) {

				pcAreaNames = new String[cities.size()];
				areaIds = new String[cities.size()];
				for (int j = 0; j < cities.size(); j++) {
					pcAreaNames[j] = cities.get(j).getName();
					areaIds[j] = cities.get(j).getCode();
				}
			}
			//cityid putmap
			areaIdMap2.put(mProvinceDatas[i], areaIds);
			mCitisDatasMap.put(mProvinceDatas[i], pcAreaNames);
		}

		
		setUpData();

	}

	/**
	 * Kept after parsing so that updateCities can read a province code by wheel index.
	 */
	private ArrayList<AreaInfo> provinces = null;

	/**
	 * Each top-level object gives an id and a name through optString, which returns "" when a key
	 * is missing. An optional "children" array gives the cities the same way. On a JSONException
	 * the toast is shown and initProvinceDatas is skipped.
	 */
	private ArrayList<AreaInfo> parseData(String str) {
		JSONArray jsonArray = null;
		try {
			jsonArray = new JSONArray(str);
			provinces = new ArrayList<AreaInfo>();
			for (int i = 0; i < jsonArray.length(); i++) {
				AreaInfo province_item = new AreaInfo();
				JSONObject object = jsonArray.getJSONObject(i);
				province_item.setCode(object.optString("id"));

				province_item.setName(object.optString("name"));

				if (object.has("children")) {
					
					JSONArray citys = object.getJSONArray("children");
					ArrayList<AreaInfo> cityList = new ArrayList<AreaInfo>();
					for (int j = 0; j < citys.length(); j++) {
						AreaInfo city_item = new AreaInfo();
						JSONObject areaObj = citys.getJSONObject(j);

						city_item.setCode(areaObj
								.optString("id"));
						city_item.setName(areaObj
								.optString("name"));
						cityList.add(city_item);
					}
					province_item.setChildren(cityList);
				}
				provinces.add(province_item);
			}
			
			initProvinceDatas(provinces);

		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(this, "解析异异常", 0).show();;
		}

		return provinces;

	}

	

}
