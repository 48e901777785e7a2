/*
 * A full-screen popup with a three-level licence picker. The top list shows the given beans, the
 * second shows the children of the chosen bean, and the third shows the string sublist of the
 * chosen child. Each choice is reported through licneceCallBack with a licence id and a title. The
 * click listeners share licenceId and the three adapters: the second- and third-level adapters are
 * created on first use and refilled with changeList after that. A touch above the picker panel
 * dismisses the window.
 */
package cn.com.brivonia.chexuetang.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.main.bean.LicenceBean;
import cn.com.brivonia.chexuetang.manager.CourseTypeManager;
import cn.com.brivonia.chexuetang.mine.adapter.Licence1Adapter;
import cn.com.brivonia.chexuetang.mine.adapter.Licence2Adapter;
import cn.com.brivonia.chexuetang.mine.adapter.Licence3Adapter;
import cn.com.brivonia.chexuetang.mine.view.LicenceWindowCallBack;
import cn.com.brivonia.chexuetang.util.AssetsUtil;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class LicenceTitleWindow extends PopupWindow {
	private View menuView;
	private ListView list_1;
	private ListView list_2;
	private ListView list_3;
	/**
	 * Starts at 2 and is replaced only when a level-one or level-two item is clicked. The
	 * constructor's initial callback does not set it, so a level-three click made before any other
	 * click reports 2.
	 */
	private int licenceId = 2;
	private Licence1Adapter adapter_1;
	private Licence2Adapter adapter_2;
	private Licence3Adapter adapter_3;

	public LicenceTitleWindow(final Activity context, final LicenceWindowCallBack callBack, List<LicenceBean> licenceList) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		menuView = inflater.inflate(R.layout.licence_title, null);
		list_1 = (ListView) menuView.findViewById(R.id.list_licence_1);
		list_2 = (ListView) menuView.findViewById(R.id.list_licence_2);
		list_3 = (ListView) menuView.findViewById(R.id.list_licence_3);

		List<LicenceBean> licence_list = new ArrayList<>();
		String list_str = AssetsUtil.getFromAssets(context, "licenceList");
		Type listType = new TypeToken<ArrayList<LicenceBean>>() {
		}.getType();
		// The top level shows the caller's list directly.
		licence_list = licenceList;
		adapter_1 = new Licence1Adapter(context, licence_list);
		list_1.setAdapter(adapter_1);

		LicenceBean licenceBean;
		// The list must not be empty, because get(0) throws on an empty list.
		licenceBean = licence_list.get(0);
		if (licenceBean != null) {

			List<LicenceBean> bean_list_2 = licenceBean.getChildren();
			// If the first bean has no children, levels two and three start empty and no callback
			// is made during construction.
			if (bean_list_2 != null && bean_list_2.size() > 0) {
				adapter_2 = new Licence2Adapter(context, bean_list_2);
				list_2.setAdapter(adapter_2);
				LicenceBean itemBean = bean_list_2.get(0);
				// The first report uses the first child's id with CourseTypeManager's default
				// title, even when that child has a sublist.
				callBack.licneceCallBack(itemBean.getLicence_id(), CourseTypeManager.getDefaultLicenceTitle(itemBean.getLicence_id()));

				if (itemBean != null) {
					List<String> bean3list = itemBean.getSublist();
					if (bean3list != null && bean3list.size() > 0) {
						list_3.setVisibility(View.VISIBLE);
						adapter_3 = new Licence3Adapter(context, bean3list);
						list_3.setAdapter(adapter_3);
					} else {
						list_3.setVisibility(View.GONE);
					}
				}

			}

		}
		// A level-one click refills level two with the clicked bean's children and selects the
		// first child. If the bean has no children, only the level-one check mark changes, and
		// levels two and three and licenceId stay as they were.
		list_1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				LicenceBean itemBean = (LicenceBean) parent.getItemAtPosition(position);
				adapter_1.setCheckItem(itemBean.getLicence_id());
				List<LicenceBean> itemList = itemBean.getChildren();
				if (itemList != null && itemList.size() > 0) {
					// adapter_2 may still be null here, because the constructor creates it only
					// when the first bean has children.
					if (adapter_2 == null) {
						adapter_2 = new Licence2Adapter(context, itemList);
						list_2.setAdapter(adapter_2);
					} else {
						adapter_2.changeList(itemList);
					}
					itemBean = itemList.get(0);
					// For example, with children A (id 5) and B (id 7), licenceId becomes 5 and A
					// is checked at level two.
					licenceId = itemBean.getLicence_id();
					adapter_2.setCheckItem(itemBean.getLicence_id());
					if (itemBean != null) {
						List<String> bean3list = itemBean.getSublist();
						if (bean3list != null && bean3list.size() > 0) {
							list_3.setVisibility(View.VISIBLE);
							// When the child has a sublist, the reported title is the sublist's
							// first entry; otherwise it is CourseTypeManager's default title for
							// that id.
							final String title = bean3list.get(0);
							callBack.licneceCallBack(licenceId, title);
							if (adapter_3 == null) {
								adapter_3 = new Licence3Adapter(context, bean3list);
								list_3.setAdapter(adapter_3);
							} else {
								adapter_3.changeList(bean3list);
							}

						} else {
							list_3.setVisibility(View.GONE);
							callBack.licneceCallBack(licenceId, CourseTypeManager.getDefaultLicenceTitle(licenceId));
						}
					}
				}
			}
		});

		// A level-two click makes the clicked child current, reports it, and shows or hides level
		// three according to its sublist.
		list_2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				LicenceBean itemBean = (LicenceBean) parent.getItemAtPosition(position);
				licenceId = itemBean.getLicence_id();
				adapter_2.setCheckItem(itemBean.getLicence_id());
				List<String> bean3list = itemBean.getSublist();
				if (bean3list != null && bean3list.size() > 0) {

					final String title = bean3list.get(0);
					callBack.licneceCallBack(licenceId, title);
					list_3.setVisibility(View.VISIBLE);
					if (adapter_3 == null) {
						adapter_3 = new Licence3Adapter(context, bean3list);
						list_3.setAdapter(adapter_3);
					} else {
						adapter_3.changeList(bean3list);
					}
				} else {
					list_3.setVisibility(View.GONE);
					callBack.licneceCallBack(licenceId, CourseTypeManager.getDefaultLicenceTitle(licenceId));
				}

			}
		});
		// A level-three click changes only the title and reports it with the licenceId from the
		// last level-one or level-two choice.
		list_3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String title = (String) parent.getItemAtPosition(position);
				adapter_3.setCheckItem(title);
				callBack.licneceCallBack(licenceId, title);
			}
		});

		// 设置弹出窗体的View
		this.setContentView(menuView);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// Changes the alpha of the translucent background drawable set just above.
		this.getBackground().setAlpha(125);
		this.setOutsideTouchable(true); // 设置popWindow外部点击,需要背景才有效
		update();

		// menuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		menuView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touches are compared with the top of the picker panel. If the panel's top is at
				// 300, a touch at y 120 dismisses the window and a touch at y 400 does not.
				int height = menuView.findViewById(R.id.linear_licence_title).getTop();
				int y = (int) event.getY();
				if (y < height) {
					dismiss();
				}

				// Returning true consumes every touch that reaches menuView, including those below
				// the panel's top that no child handles.
				return true;
			}
		});
	}

}
