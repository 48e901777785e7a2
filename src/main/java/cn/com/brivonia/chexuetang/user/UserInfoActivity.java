/*
 * Shows and edits the signed-in learner's profile: avatar, nickname, birthday, region, driving
 * school, phone, QR binding and portrait-collection state. Cached UserInfo is shown first in
 * initView, then getUserInfo refreshes it from the server, writes the raw reply to preferences and
 * re-renders through showData. Events from other screens arrive in onMoonEvent and update the
 * shared fields provinceId, cityId and schoolId, along with the cached UserBean and UserInfo. The
 * avatar path runs from the popup to the camera or album, then a crop activity, then setPicToView,
 * which Base64-encodes the result and uploads it.
 */
package cn.com.brivonia.chexuetang.user;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.activity.TestCameraActivity;
import cn.com.brivonia.chexuetang.base.BaseActivity;
import cn.com.brivonia.chexuetang.bean.AreaInfo;
import cn.com.brivonia.chexuetang.callback.MyCallBack;
import cn.com.brivonia.chexuetang.event.MessageEvent;
import cn.com.brivonia.chexuetang.ewm.MipcaActivityCapture;
import cn.com.brivonia.chexuetang.manager.CourseTypeManager;
import cn.com.brivonia.chexuetang.manager.UIManager;
import cn.com.brivonia.chexuetang.popupwindow.PhotoPopupWindow;
import cn.com.brivonia.chexuetang.ui.CircleImage;
import cn.com.brivonia.chexuetang.user.bean.UserBean;
import cn.com.brivonia.chexuetang.user.bean.UserInfo;
import cn.com.brivonia.chexuetang.user.util.PictureUtil;
import cn.com.brivonia.chexuetang.util.AreaManagerUtil;
import cn.com.brivonia.chexuetang.util.CheckUserInfoUtil;
import cn.com.brivonia.chexuetang.util.GetMapParams;
import cn.com.brivonia.chexuetang.util.MyHttpUtil;
import cn.com.brivonia.chexuetang.util.MyTextUtils;
import cn.com.brivonia.chexuetang.util.MyTextWatch;
import cn.com.brivonia.chexuetang.util.PrefereStringUtil;
import cn.com.brivonia.chexuetang.util.PreferenceUtils;

import com.bumptech.glide.Glide;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the profile rows and as the touch listener for the draggable scan
 * button; the focus callback validates a nickname when focus is lost.
 */
public class UserInfoActivity extends BaseActivity implements OnClickListener, OnFocusChangeListener,OnTouchListener{

	private ImageView image_collection;
	private EditText username_ed;
	private Context context = this;
	private ArrayList<AreaInfo> provinces;
	private String schoolId;
	private ImageView person_info_back;
	private TextView exit_btn;
	private RelativeLayout layout_sex,layout_birthday,layout_address,layout_school,layout_phone,
	layout_collect_photo,layout_ewm,layout_licence_title,layout_add;
	private CircleImage user_person_img;
	private TextView title_bar_name,text_address,text_school,text_licence_title,phone_ed,
	text_ewm,sex_group,real_name_tv,idCard_tv,birthday_tv1, text_is_collection;
	private View text_sys;
	/**
	 * Drag bounds in pixels for the scan button, filled in initViews from the display metrics and
	 * read by onTouch.
	 */
	int screenWidth;
	int screenHeight;
	private RelativeLayout head_rl;
	/**
	 * Request codes that onActivityResult uses to tell the album, camera and crop results apart.
	 */
	private static final int CAMERA_CODE = 1;
	private static final int ALBUM_CODE = 2;
	private static final int CROP_CODE= 3;
	private PhotoPopupWindow popupWindow; 
	/**
	 * Computed once when the class loads, so every capture in the process writes to the same file
	 * name, and imageCapture and the CAMERA_CODE branch both rebuild the same path from it.
	 */
	private static final String IMAGE_FILE_NAME = System.currentTimeMillis()+"_photo.jpg";
	private int sex;
	private String id;
	private String schoolConetnt;
	private String provinceId;
	private String cityId;
	private int lic_id;
	/**
	 * Last collection flag seen by hasCollection; 1 means a portrait has already been collected.
	 */
	private int is_collection;
	private UserInfo userInfo;
	@Override
	protected void initViews() {
		setContentView(R.layout.userinfo_layout);
		setStatusBarBg(R.color.exam_blue);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		// The bottom drag limit is 50 px above the physical display height.
		screenHeight = dm.heightPixels-50;
		// The user id is sent as user_id on every request this screen makes, and it also keys the
		// collected-portrait image.
		id = UserBean.getUserBean(context).user_id;
		lic_id = UserBean.getLicenceId(context);
		initView();
		
	}
	  @Subscribe(threadMode = ThreadMode.MAIN)
	public void onMoonEvent(MessageEvent event) {
		  // Each action carries its payload in result; several branches split it on '&' and expect
		  // at least as many parts as they index.
		  if (event!= null) {
		String action = event.action;
		String result = event.result;
		// The new phone is written to both cached beans so that other screens reading either one
		// see it.
		if (action.equals("user.changePhone")) {
			UserBean userBean = UserBean.getUserBean(context);
			userBean.phone = result;
			UserBean.updateUserBean(context, userBean);
			UserInfo userInfo = UserInfo.getUserInfo(context);
			userInfo.phone = result;
			UserInfo.updateUserInfo(context, userInfo);
			phone_ed.setText(result);
		} else if (action.equals("user.bandEwm")) {
			// If result has no "code=", nothing is bound.
			// Example: "a?code=AB12" gives 2 + 5 = 7, so "AB12" is bound.
			int indexOf = result.indexOf("code=") + 5;
			String substring = indexOf >= 5 ? result.substring(indexOf, result.length()) : "";
			if (!TextUtils.isEmpty(substring)) {
				bundEWM(substring);
			}
		} else if (action.equals("user.changeAddress")) {
			// Expected shape is "name&provinceId&cityId". A new city invalidates the chosen
			// school, so getSchoolList with type 1 only resets the school label.
			String[] split = result.split("&");
			String adress = split[0];
			provinceId = split[1];
			cityId = split[2];
			if (!MyTextUtils.isEmpty(cityId)) {
				getSchoolList(cityId, 1);// 更改学校
			}
			if (!TextUtils.isEmpty(adress)) {
				text_address.setText(adress);
			}
		} else if (action.equals("user.bandSchool")) {
			// Expected shape is "schoolName&schoolId"; only the id is kept for later use, and
			// nothing is sent to the server here.
			String[] split = result.split("&");
			String schoolname = split[0];
			schoolId = split[1];
			text_school.setText(schoolname);
		} else if (action.equals("user.collect.photo")) {
			// Marks the portrait as collected in the cached UserInfo right away and redraws,
			// without waiting for a server refresh.
			userInfo.is_collection = 1;
			UserInfo.updateUserInfo(context, userInfo);
			hasCollection(userInfo);
		} else if (action.equals("user.bandPower")) {//高级绑定
			bandpower(result);
		}
		  }
	}

	@Override
	protected void setListener() {
		person_info_back.setOnClickListener(this);
		exit_btn.setOnClickListener(this);
		head_rl.setOnClickListener(this);
		layout_birthday.setOnClickListener(this);
		layout_collect_photo.setOnClickListener(this);
		text_sys.setOnClickListener(this);
		text_sys.setOnTouchListener(this);
		layout_ewm.setOnClickListener(this);
		layout_add.setOnClickListener(this);
	}

	@Override
	protected void loadData() {
		// Region JSON is cached in preferences after the first download, so later visits parse it
		// locally instead of calling regionList.
		String area = PreferenceUtils.getPrefString(context, PrefereStringUtil.area_content, "");
		if (MyTextUtils.isEmpty(area)) {
			getAreaList(1);
		}else {
			parseData(area);
		}
		getUserInfo();
	}
	/**
	 * 发现控件
	 */
	private void initView() {
		layout_add = (RelativeLayout) findViewById(R.id.layout_add);
		head_rl = (RelativeLayout) findViewById(R.id.head_rl);
		user_person_img = (CircleImage) findViewById(R.id.user_person_img);
		username_ed = (EditText) findViewById(R.id.username_ed);
		real_name_tv = (TextView) findViewById(R.id.real_name_tv);

		layout_sex = (RelativeLayout) findViewById(R.id.layout_sex);
		sex_group = (TextView) findViewById(R.id.sex_group);
		idCard_tv = (TextView) findViewById(R.id.idCard_tv);
		layout_birthday = (RelativeLayout) findViewById(R.id.layout_birthday);
		birthday_tv1 = (TextView) findViewById(R.id.birthday_tv1);
		layout_address = (RelativeLayout) findViewById(R.id.layout_address);
		text_address = (TextView) findViewById(R.id.text_address);
		layout_school = (RelativeLayout) findViewById(R.id.layout_school);
		text_school = (TextView) findViewById(R.id.text_school);

		layout_licence_title = (RelativeLayout) findViewById(R.id.layout_licence_title);
		text_licence_title = (TextView) findViewById(R.id.text_licence_title);

		layout_phone = (RelativeLayout) findViewById(R.id.layout_phone);
		phone_ed = (TextView) findViewById(R.id.phone_ed);
		layout_collect_photo = (RelativeLayout) findViewById(R.id.layout_collect_photo);
		text_is_collection = (TextView) findViewById(R.id.text_is_collection);
		image_collection = (ImageView) findViewById(R.id.image_collection);

		layout_ewm = (RelativeLayout) findViewById(R.id.ewm_layout);
		text_sys = findViewById(R.id.btn_sys);

		text_ewm = (TextView) findViewById(R.id.text_ewm);

		person_info_back = (ImageView) findViewById(R.id.title_img_back);
		exit_btn = (TextView) findViewById(R.id.text_save_message);
		title_bar_name = (TextView) findViewById(R.id.title_bar_name);
		title_bar_name.setText("个人信息");
		username_ed.addTextChangedListener(new MyTextWatch(context,username_ed,18));
		userInfo = UserInfo.getUserInfo(context);
		// Renders whatever is cached before the network refresh. The address may stay blank here
		// because provinces can still be unparsed, and getAreaPostion returns early in that case.
		if (userInfo != null) {
			showData(userInfo);
			String avatar = userInfo.avatar;
			getHead(avatar);
			hasCollection(userInfo);	
		}
	}
	/**
	 * 显示数据
	 * @param userInfo 用户信息
	 */
	private void showData(UserInfo userInfo) {
		// Seeds the shared ids from the profile; later address and school events overwrite them.
		schoolId = userInfo.jiaxiao_id+"";
		String nickname = userInfo.nickname;
		sex = userInfo.sex;
		// Sex codes map 1 to male, 2 to female, and any other value to "undisclosed".
		if (sex == 1) {
			sex_group.setText("男");
		}else if (sex == 2) {
			sex_group.setText("女");
		} else{
			sex_group.setText(		"保密");
		}
		// The licence-title row only appears for licence types that CourseTypeManager treats as
		// the default view.
		if (CourseTypeManager.isDefaultView(lic_id)) {
			layout_licence_title.setVisibility(View.VISIBLE);
			String licenceTitle = userInfo.licence_title;
			if (!MyTextUtils.isEmpty(licenceTitle)) {
				text_licence_title.setText(licenceTitle);
			}	
		}else{
			layout_licence_title.setVisibility(View.GONE);
		}
		String qr_code = userInfo.qr_code;
		// Without a bound QR code the scan prompt is visible and the row is clickable. Once a code
		// is bound it is displayed, and both entry points are disabled.
		if (TextUtils.isEmpty(qr_code)) {
			text_ewm.setText(R.string.string_sys);
			text_sys.setVisibility(View.VISIBLE);
			layout_ewm.setClickable(true);
		}else{
			text_ewm.setText(qr_code);
			text_sys.setVisibility(View.GONE);
			layout_ewm.setClickable(false);
		}
		if (!TextUtils.isEmpty(nickname)) {
			// A nickname that is already set is made unfocusable, which is why submmit only sends
			// a nickname when the stored one is empty.
			username_ed.setFocusable(false);
			username_ed.setText(nickname);
		} 
		real_name_tv.setText(userInfo.real_name);
		String birthday = userInfo.birthday;
		birthday_tv1.setText(birthday);
		String phone = userInfo.phone;
		phone_ed.setText(phone);
		String idcard = userInfo.idcard;
		if (!MyTextUtils.isEmpty(idcard)) {
			// Only 15- or 18-character ids are masked, to the first three, nine asterisks and the
			// last three. For example, an 18-character id becomes "123*********789". Other lengths
			// are shown unchanged.
			if (idcard.length()==18 || idcard.length() ==15) {
				String substring = idcard.substring(0, 3);
				String substring2 = idcard.substring(idcard.length()-3);
				idcard = substring + "*********"+substring2;
				idCard_tv.setText(idcard);
			}else{
				idCard_tv.setText(idcard);
			}
			
		}
		String drive_name = userInfo.drive_name;
		int is_pay = userInfo.is_pay;
		provinceId = userInfo.province_id+"";
		cityId = userInfo.city_id+"";
		if (MyTextUtils.isEmpty(drive_name)) {
			text_school.setText("");
		}else{
			text_school.setText(drive_name);
		}
		// The advanced-binding row is hidden when is_pay is 2 and shown for any other value.
		if (is_pay == 2) {
			layout_add.setVisibility(View.GONE);
		}else{
			layout_add.setVisibility(View.VISIBLE);
		}
		if (MyTextUtils.isEmpty(provinceId)) {
			text_address.setText("请选择");
		}else{
			getAreaPostion(provinceId, cityId);	
		}
	}
	
	private void hasCollection(UserInfo userInfo) {
		is_collection = userInfo.is_collection;
		if (is_collection == 1) {
			text_is_collection.setVisibility(View.INVISIBLE);
			image_collection.setVisibility(View.VISIBLE);
			// The random query value, in the range [1, 101), makes each load use a different URL,
			// so Glide fetches the image again instead of reusing a cached copy.
			double random = Math.random();
			String path ="http://img0.collection.images.example/"+id+".jpg?v="+(random*100+1);
			Glide.with(context)
			.load(path)
			.into(image_collection);
		}else{
			text_is_collection.setVisibility(View.VISIBLE);
			image_collection.setVisibility(View.INVISIBLE);
			text_is_collection.setText("采集成功后不能修改!");	
		}
	}
	private void submmit() {
		if (this.userInfo==null) {
			return;
		}
		Map<String, String> map = new HashMap<String,String>();
		String nickNameString = username_ed.getText().toString().trim();
		boolean containsChinese = CheckUserInfoUtil.isContainsChinese(nickNameString);
		if (containsChinese) {
			showToast(this, "用户名不能包含中文");
			return;
		}
		boolean isInteger = CheckUserInfoUtil.isInteger(nickNameString);
		if (isInteger) {
			showToast(this, "用户名不能是纯数字");
			return;
		}
		// Validation rejects Chinese or all-digit names first. The nickname goes into the request
		// only when none was stored before and a non-empty one was typed.
		if (MyTextUtils.isEmpty(userInfo.nickname) && !MyTextUtils.isEmpty(nickNameString)) {
			map.put("nickname", nickNameString);
		}
		String birthDay = birthday_tv1.getText().toString();
		// The birthday is sent only when the displayed text differs from the stored value. With no
		// changed field, map stays empty and no request is made.
		if (!birthDay.equals(userInfo.birthday)) {
			map.put("birthday", birthDay);
		}
		if (map.size()>0) {
			updateUserMessage(map);	
		} 
	}
	
   /**
    * 地域码
    */
    private ArrayList<AreaInfo> parseData(String content){
    	// Builds a two-level province-to-city tree. Provinces without "cityList" get no children.
    	// If parsing fails, the method returns whatever provinces held at that point, which may be
    	// a partly filled list or the previous value.
    	try {
			JSONArray jsonArray = new JSONArray(content);
			provinces = new ArrayList<AreaInfo>();
			for (int i = 0; i <jsonArray.length(); i++) {
				AreaInfo provinceinfo = new AreaInfo();
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				provinceinfo.setCode(jsonObject.optString("code"));
				provinceinfo.setName(jsonObject.optString("name"));
				if (jsonObject.has("cityList")) {
				ArrayList<AreaInfo> cityList = new ArrayList<AreaInfo>();	
				JSONArray jsonArray1 = jsonObject.getJSONArray("cityList");
					for (int j = 0; j < jsonArray1.length(); j++) {
						AreaInfo cityInfo = new AreaInfo();
						JSONObject jsonObject2 = jsonArray1.getJSONObject(j);
						cityInfo.setCode(jsonObject2.optString("code"));
						cityInfo.setName(jsonObject2.optString("name"));
						cityList.add(cityInfo);
					}
					provinceinfo.setChildren(cityList);
				}
				provinces.add(provinceinfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return provinces;
    }
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_img_back:
			finish();
			break;
		case R.id.text_save_message:
			submmit();
			break;
		case R.id.layout_collect_photo:
			// Collection is allowed only when the cached UserBean says nothing has been collected
			// yet and AreaManagerUtil accepts the user's province; otherwise the user is told to
			// collect at the registration office.
			if (UserBean.getUserBean(context).is_collection == 0) {
				String area = UserBean.getUserBean(context).province_id;
				if (AreaManagerUtil.canCollectionPig(area)) {
					Bundle bundle = new Bundle();
					bundle.putInt("type", 5);
					UIManager.turnToAct(context, TestCameraActivity.class, bundle);	
				}else{
					showToast(this, "请到报名处采集人像");
				}	
			}
			break;
		case R.id.head_rl://上传头像
			// The picture directory is created before the popup so that both the camera file and
			// crop.jpg have somewhere to go.
			PictureUtil.mkdirMyPetRootDirectory();
			showPhotoPopup();
			break;
		case R.id.layout_birthday://生日
			Calendar instance = Calendar.getInstance();
			new DatePickerDialog(context, DatePickerDialog.THEME_HOLO_DARK, 
					new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
							view.setMaxDate(System.currentTimeMillis());
							boolean birthdayCheck = CheckUserInfoUtil.birthdayCheck(year, month, dayOfMonth);
							if (birthdayCheck) {
								// DatePicker months are zero-based and the text is not padded, so
								// choosing 5 March 1990 gives month 2 and shows "1990-3-5". A date
								// rejected by birthdayCheck leaves the text unchanged.
								month = month+1;
								birthday_tv1.setText(year+"-"+month+"-"+dayOfMonth);
							}else{
								showToast(UserInfoActivity.this, "日期不存在");
							}
						}
					},
					instance.get(Calendar.YEAR),
					instance.get(Calendar.MONTH),
					instance.get(Calendar.DATE)).show();
			break;
		case R.id.ewm_layout:
		// The QR row and the floating scan button both open the scanner with start 1, while the
		// advanced-binding row uses start 2.
		case R.id.btn_sys:
			Bundle bundle3 = new Bundle();
			bundle3.putInt("start", 1);
			UIManager.turnToAct(context, MipcaActivityCapture.class,bundle3);
			break;
		case R.id.layout_add:
			Bundle bundle = new Bundle();
			bundle.putInt("start", 2);
			UIManager.turnToAct(context, MipcaActivityCapture.class,bundle);
			break;
		default:
			break;
		}
	}
	int lastX = 0;
    int lastY = 0;
	private long startTime= 0;
	private long endTime =0;
	private boolean isclick;
	@Override
	public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
        	// On down, the press start time and raw position are recorded, and the event is not
        	// consumed yet.
        	isclick = false;
            startTime = System.currentTimeMillis();
            lastX = (int) event.getRawX();
            lastY = (int) event.getRawY();
            break;
        case MotionEvent.ACTION_MOVE:
        	isclick =true;
            // Each move shifts the view by the finger's delta since the last event. For example, a
            // finger that moves from x=100 to x=130 moves the view 30 px right.
            int dx = (int)event.getRawX()-lastX;
            int dy = (int)event.getRawY()-lastY;
            int left = v.getLeft()+dx;
            int top = v.getTop()+dy;
            int right = v.getRight()+dx;
            int bottom = v.getBottom()+dy;
            // 限制在屏幕范围内拖动
            if (left<0) {
				left = 0;
				right = 0+v.getWidth();
			}
            if (right>screenWidth) {
            	 left = screenWidth-v.getWidth();
            	 right = screenWidth;
			}
            if (top<0) {
            	top = 0;
                bottom = 0+v.getHeight();
			}
            if (bottom>screenHeight) {
            	top = screenHeight-v.getHeight();
                bottom = screenHeight;
			}
            v.layout(left, top, right, bottom);
            lastX = (int) event.getRawX();
            lastY = (int) event.getRawY();
            break;
        case MotionEvent.ACTION_UP:
        	endTime = System.currentTimeMillis();
            // A press longer than 100 ms, or one that moved, returns true and is consumed, so the
            // click listener does not fire; only quicker taps open the scanner.
            if ((endTime - startTime) > 100) {
                 isclick = true;
            } else {
                 isclick = false;
            }
            break;
        }
		
		return isclick;
	}
    private void getAreaPostion(String provinceId,String cityId){
    	// With no parsed provinces the address text stays unchanged. The loops do not break, so
    	// the last matching code wins, and a city is only looked up under a matching province.
    	if (provinces == null || provinces.size()<=0) {
			return ;
		}
    	String provinceName = "";
    	String cityName = "";
    	for (int i = 0; i < provinces.size(); i++) {
			if (provinces.get(i).getCode().equals(provinceId)) {
				provinceName = provinces.get(i).getName();
				ArrayList<AreaInfo> children = provinces.get(i).getChildren();
				if (children != null && children.size()>0) {
					for (int j = 0; j < children.size(); j++) {
						if (children.get(j).getCode().equals(cityId)) {
							cityName = children.get(j).getName();
						}
					}
				}
			}
		}
    	text_address.setText(provinceName +" "+cityName);
    }
    /**
	 * 显示照相框
	 */
	private void showPhotoPopup() {//照相框
		popupWindow = new PhotoPopupWindow(this, new itemClick());
		popupWindow.showAtLocation(findViewById(R.id.llyt_profile),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	/**
	 * 销毁照相框
	 */
	private void dismissPhotoPopup() {
		if (popupWindow != null) {
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
		}
	}
	
	/**
	 * 打开相册
	 */
	private void openAlbum() {
		// Without storage permission, request code 200 is used, and onRequestPermissionsResult
		// repeats this pick intent once permission is granted.
		if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
					!= PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},200);
		}else{
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setType("image/*");
			PackageManager pm = this.getPackageManager();
			if (intent.resolveActivity(pm) != null) {
				startActivityForResult(intent, ALBUM_CODE);
			}else{
				showToast(UserInfoActivity.this, "未找到图片查看器");
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored for all three request codes.
		if (resultCode == RESULT_OK) {
			switch(requestCode){
				case ALBUM_CODE:
					Uri uri = PictureUtil.getImageUri(this,data);
					startPhotoZoom(uri);
				break;
				case CAMERA_CODE:
					// The camera wrote to IMAGE_FILE_NAME, so the same path is rebuilt here. On
					// API 24 and later it is wrapped in a content URI from FileProvider, matching
					// imageCapture.
					File file = new File(PictureUtil.getMyPetRootDirectory(), IMAGE_FILE_NAME);
					Uri uri1 = null;
					if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N) {
						uri1= FileProvider.getUriForFile(this,"cn.com.brivonia.chexuetang",file);
					}else{
						uri1 = Uri.fromFile(file);
					}
					startPhotoZoom(uri1);
				break;
				case CROP_CODE:
					// The crop activity was told to write crop.jpg, so that file is read back here
					// rather than anything in data.
					File file1 = new File(PictureUtil.getMyPetRootDirectory(), "crop.jpg");
					Uri uri2 = null;
					uri2 = Uri.fromFile(file1);
					setPicToView(uri2);
				break;
				}
			}
	}
	
	/**
	 * 保存裁剪之后的图片数据
	 * @param uri 裁剪后图片的地址
	 */
	public void setPicToView(Uri uri) {
		if (uri != null) {
			Bitmap photo;
			try {
				InputStream in = getContentResolver().openInputStream(uri);
				try {
					// The stream is closed in finally even if decoding throws. A null bitmap,
					// meaning the bytes were not an image, stops the flow before anything is shown
					// or uploaded.
					photo = BitmapFactory.decodeStream(in);
				} finally {
					if (in != null) {
						try {
							in.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				if (photo == null) {
					return;
				}
				user_person_img.setImageBitmap(photo);
				ByteArrayOutputStream byArray = 	new ByteArrayOutputStream();
				// PNG is lossless, so the quality value 80 has no effect. The PNG bytes are
				// Base64-encoded with DEFAULT flags, which insert line breaks, and sent as
				// imageStream.
				photo.compress(Bitmap.CompressFormat.PNG, 80, byArray);
				try {
					byArray.flush();
					byArray.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				byte[] byteArray = byArray.toByteArray();
				String encode = Base64.encodeToString(byteArray, Base64.DEFAULT);
				uploadPhoto(encode);
				if (popupWindow!=null) {
					dismissPhotoPopup();	
				}
		} catch (FileNotFoundException e) {
				e.printStackTrace();
		}
		}
	}
	
	 /**
	  * 开始裁剪
	  * @param uri 待裁剪图片的地址
	  */ 
	private void startPhotoZoom(Uri uri) {
		// Deleting the old crop.jpg first ensures that setPicToView cannot pick up a stale image
		// from an earlier crop.
		File file = new File(PictureUtil.getMyPetRootDirectory(), "crop.jpg");
		try {
			if (file.exists()) {
				file.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Uri outputUri  = Uri.fromFile(file);
		Intent intent = new Intent("com.android.camera.action.CROP");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); 
      	}
		intent.setDataAndType(uri,"image/*");
		intent.putExtra("crop", "true");
		// Requests a square 300x300 crop written to outputUri instead of returned in the intent,
		// because return-data is false.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX",300);
		intent.putExtra("outputY", 300);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT,outputUri);
		intent.putExtra("outputFormat",Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent,CROP_CODE);
	}
	
	
	private void updateUserMessage(Map<String, String> map) {
		// Changed fields are merged into the base parameters from GetMapParams together with
		// user_id. On success the profile is reloaded so that showData reflects the saved values.
		Map<String, String> params = GetMapParams.getMap();
		Iterator<Entry<String, String>> iterator = map.entrySet().iterator();
		while(iterator.hasNext()){
			Entry<String, String> entry = iterator.next();
			params.put(entry.getKey(), entry.getValue());
		}
		params.put("user_id", id);
		MyHttpUtil.post("v1/user/edit",params,new MyCallBack(context) {
			@Override
			protected void accessNetworkSuccess(String result) {
				showToast(UserInfoActivity.this, "用户信息保存成功！");
				getUserInfo();
			}
		});
	}
	private void getHead(String avatar) {
		if (!TextUtils.isEmpty(avatar)) {
			double random = Math.random();
			String path = "http://img0.avatar.images.example/"+avatar+"?v="+(random*100+1);
			Glide.with(context)
			.load(path)
			.into(user_person_img);
		}
	}
	private void uploadPhoto(String encode) {
		Map<String, String> params = GetMapParams.getMap();
		// The avatar is uploaded after it is already shown locally; the success callback does
		// nothing further.
		params.put("imageStream", encode);
		params.put("user_id", id);
		MyHttpUtil.post("v1/user/uploadAvatar", params, new MyCallBack(context) {
			@Override
			protected void accessNetworkSuccess(String result) {
				
			}
		});
	}
	  /**
	   * Handles the popup's two buttons: the camera goes through the permission check, and the
	   * album goes through openAlbum.
	   */
	  class itemClick  implements OnClickListener{
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_upload_camera://拍照获取
					checkPermission();
					break;
				case R.id.btn_upload_album:
					openAlbum();//打开相册
					break;
				}
			}
	   }
	private void bundEWM(final String text) {
		Map<String, String> params = GetMapParams.getMap();
		params.put("user_id", id);
		params.put("qr_code", text);
		MyHttpUtil.post("v1/user/edit",params,new MyCallBack(context) {
			@Override
			protected void accessNetworkSuccess(String result) {
				// The UI and both cached beans are only updated after the server accepts the code,
				// so a failed request leaves the scan prompt in place.
				text_sys.setVisibility(View.GONE);
				text_ewm.setText(text);
				UserBean userBean = UserBean.getUserBean(context);
				UserInfo userInfo = UserInfo.getUserInfo(context);
				userBean.qr_code = text;
				userInfo.qr_code = text;
				UserBean.updateUserBean(context, userBean);
				UserInfo.updateUserInfo(context, userInfo);
			}
		});
	}
	/**
	 * 获取市下面的驾校
	 * @param cityId 城市id
	 * @param type 1 只提示选择驾校，其他值打开驾校列表
	 */
	private void getSchoolList(String cityId,final int type) {
		Map<String, String> params = GetMapParams.getMap();
		params.put("city_id", cityId);
		MyHttpUtil.post("v1/area/jiaxiaoList",params,new MyCallBack(context) {
			
			@Override
			protected void accessNetworkSuccess(String result) {
				// The raw list is kept in schoolConetnt. Type 1 only prompts the user to pick a
				// school; any other type opens SchoolListActivity with the JSON. An empty reply
				// clears the label.
				schoolConetnt = result;
				if (!MyTextUtils.isEmpty(schoolConetnt)) {
					if (type ==1) {
						text_school.setText("点击选择驾校");
					}else{
						showSchoolList(schoolConetnt);
					}
				}else{	
					text_school.setText("");
					showToast(UserInfoActivity.this, "该地域暂无合作驾校");
				}
			}
		});
	}
	
	private void showSchoolList(String schoolConetnt) {
		Bundle bundle = new Bundle();
		bundle.putString("content", schoolConetnt);
		UIManager.turnToAct(context, SchoolListActivity.class, bundle);
	}
	private void getUserInfo() {
		showProgressDialog("正在加载用户信息");
		Map<String, String> params = GetMapParams.getMap();
		params.put("user_id", id);
		MyHttpUtil.post("v1/user/info",params, new MyCallBack(context) {
			
			@Override
			protected void accessNetworkSuccess(String result) {
				// The raw reply must be saved to preferences first, because UserInfo.getUserInfo
				// reads it back from there on the next line.
				PreferenceUtils.setPrefString(context, PrefereStringUtil.userInfo, result);
				userInfo = UserInfo.getUserInfo(UserInfoActivity.this);
				showData(userInfo);
				dismissProgressDialog();
			}
			
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				// The progress dialog is dismissed on success, on error and on a non-zero response
				// code, so it never stays up.
				dismissProgressDialog();
			}
			@Override
			public void codeIsNotZero(int code) {
				super.codeIsNotZero(code);
				dismissProgressDialog();
			}
		});
	}
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.username_ed:
			// Runs when the nickname field loses focus and applies the same rules as submmit, plus
			// a check that the name is not empty. It only shows toasts and does not block input.
			if (!v.hasFocus()) {
				String nickName = username_ed.getText().toString().trim();
				if (TextUtils.isEmpty(nickName)) {
					showToast(UserInfoActivity.this, "请填写用户名！");
					return ;
				}
				boolean containsChinese = CheckUserInfoUtil.isContainsChinese(nickName);
				if (containsChinese) {
					showToast(UserInfoActivity.this, "用户名不能包含中文！");
					return;
				}
				boolean isInteger = CheckUserInfoUtil.isInteger(nickName);
				if (isInteger) {
					showToast(UserInfoActivity.this, "用户名不能是全数字！");
					return;
				}
			}
			break;
		}
		
	}
	private void getAreaList(final int type) {
		showProgressDialog();
		MyHttpUtil.post("v1/area/regionList",GetMapParams.getMap(),new MyCallBack(context) {

			@Override
			protected void accessNetworkSuccess(String result) {
				dismissProgressDialog();
				// The fresh region list is cached before use. Type 1 parses it into provinces, and
				// any other type opens the address picker instead.
				PreferenceUtils.setPrefString(context, PrefereStringUtil.area_content, result);
				if (type==1) {
					parseData(result);	
				}else{
					UIManager.turnToAct(context, AdressActivity.class);
				}
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				dismissProgressDialog();
			}
			@Override
			public void codeIsNotZero(int code) {
				super.codeIsNotZero(code);
				dismissProgressDialog();
			}
		});
	
	}
	
	/**  
	 * bandpower:(获取二维码内容去绑定 ). 
	 */
	private void bandpower(String bindPowerCode) {
		Map<String, String> map = GetMapParams.getMap();
		map.put("user_id", id);
		map.put("qr_code", bindPowerCode);
		// Sends the scanned code to the scan endpoint. On success the binding row is hidden and
		// the user is asked to log in again.
		MyHttpUtil.post("v1/scan/index", map, new MyCallBack(context) {		
			@Override
			protected void accessNetworkSuccess(String result) {
				layout_add.setVisibility(View.GONE);
				showToast(UserInfoActivity.this, "绑定成功，请重新登录");
			}
		});
	}
	/**
	 * 检测照相机的权限和存储的权限，已授权则直接照相
	 */
	private void checkPermission() {
		// Both camera and storage permission are needed because the photo is written to the
		// picture directory; request code 300 marks this flow.
		if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA)
				== PackageManager.PERMISSION_GRANTED &&
				ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
				== PackageManager.PERMISSION_GRANTED) {
			imageCapture();
		} else {
			ActivityCompat.requestPermissions(this, new String[]{
					android.Manifest.permission.CAMERA,
					android.Manifest.permission.WRITE_EXTERNAL_STORAGE},300);
		}
	}
		@Override
		public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
			// Only the first grant result is checked: storage for code 200 and camera for code
			// 300. The two ifs are independent, but the codes are distinct, so at most one branch
			// runs.
			if (requestCode==200) {
				if(grantResults.length>0 && grantResults[0]== PackageManager.PERMISSION_GRANTED){
					Intent intent = new Intent(Intent.ACTION_PICK);
					intent.setType("image/*");
					PackageManager pm = this.getPackageManager();
					if (intent.resolveActivity(pm) != null) {
						startActivityForResult(intent, ALBUM_CODE);
					}else{
						showToast(UserInfoActivity.this, "未找到图片查看器");
					}	
				}
			}if (requestCode == 300) {
				if(grantResults.length>0 && grantResults[0]== PackageManager.PERMISSION_GRANTED){
					imageCapture();
				}	
			}
		}
	/**
	 * 调用照相机照相
	 */
	private void imageCapture() {
		File outputImage = new File(PictureUtil.getMyPetRootDirectory(), IMAGE_FILE_NAME);//从SD取名字为 IMAGE_FILE_NAME照片
		Intent intent = null;
		Uri imageUri;
		// On API 24 and later, a file URI cannot be passed to another app, so a FileProvider URI
		// with read permission is used. Older versions use a plain file URI.
		if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.N) {
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			imageUri = FileProvider.getUriForFile(this, "cn.com.brivonia.chexuetang", outputImage); 
		}else{
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			imageUri = Uri.fromFile(outputImage);
		}
		intent.putExtra(MediaStore.EXTRA_OUTPUT,imageUri);
		startActivityForResult(intent, CAMERA_CODE);
	}
}
