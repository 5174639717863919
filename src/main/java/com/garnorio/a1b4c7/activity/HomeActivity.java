/*
 * Builds the home screen: a pull-to-refresh list whose header holds an ad banner and eight module
 * icons. initData reads unit entries from DataApplication and module groups from the config XML,
 * wires every icon to one click listener, and creates the banner from the first unit. A click
 * stores the module's item index in the view's tag, and doClickEvent combines it with a group
 * index to start the activity of the matching unit, passing the item's type id and name. Pulling
 * down waits two seconds, then releases the banner and icons and runs initData again.
 */
package com.garnorio.a1b4c7.activity;

import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garnorio.DataApplication;
import com.garnorio.a1b4c7.R;
import com.garnorio.base.BaseActivity;
import com.garnorio.base.BaseFunBean;
import com.garnorio.base.BaseFunItem;
import com.garnorio.fun.AdImageFun;
import com.garnorio.util.AndroidUtil;
import com.garnorio.view.PullListView;
import com.garnorio.xml.XMLPull;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomeActivity extends BaseActivity {
	/**
	 * Unit entries read through the keys in activityInfo: entry 0 feeds the banner, and entry
	 * modeNum + 1 is the click target for module group modeNum.
	 */
	List<Map<String, Object>> homeUnitList = new ArrayList<Map<String, Object>>();
	/**
	 * Module groups parsed from R.xml.config; the first index picks a group, the second an item
	 * within it.
	 */
	ArrayList<BaseFunBean> funList;
	/**
	 * 整个主界面View
	 */
	View mainView;

	/**
	 * 刷新视图
	 */
	PullListView pullListView;
	/**
	 * 图片广告
	 */
	AdImageFun.IndexImageGallery imagesGa;
	/**
	 * 广告点
	 */
	LinearLayout pointLinear;
	/**
	 * 模块图标
	 */
	TypedArray icons;
	/**
	 * Key names for homeUnitList entries: index 2 holds an activity name, index 3 a drawable.
	 */
	String[] activityInfo;
	int[] part_value;
	AdImageFun adImageFun;

	ImageView tcsp;
	ImageView qctc;
	ImageView nytc;
	ImageView njzh;
	ImageView cqmc;
	ImageView qttc;
	ImageView yzsp;
	ImageView hyzx;

	/**
	 * 控制界面点击变量
	 */
	View.OnClickListener click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Each icon stores its item index in the tag and passes its group: seven icons map to
			// items 0 to 6 of group 0, and hyzx to item 0 of group 1, so tcsp and hyzx both use
			// tag 0 but open different groups.
			switch (v.getId()) {
			case R.id.tcsp:
				v.setTag(0);
				doClickEvent(0, v);
				break;
			case R.id.qctc:
				v.setTag(4);
				doClickEvent(0, v);
				break;
			case R.id.nytc:
				v.setTag(3);
				doClickEvent(0, v);
				break;
			case R.id.njzh:
				v.setTag(1);
				doClickEvent(0, v);
				break;
			case R.id.cqmc:
				v.setTag(2);
				doClickEvent(0, v);
				break;
			case R.id.qttc:
				v.setTag(5);
				doClickEvent(0, v);
				break;
			case R.id.yzsp:
				v.setTag(6);
				doClickEvent(0, v);
				break;
			case R.id.hyzx:
				v.setTag(0);
				doClickEvent(1, v);
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);

		addView();
		initView();
		initData();
	}

	/*
	 * 加载一级界面所有控件
	 */
	private void addView() {
		pullListView = (PullListView) findViewById(R.id.list_id);
		mainView = getLayoutInflater().inflate(R.layout.home_middle, null);
		pullListView.addHeaderView(mainView);
		// No item adapter is given, so the list shows only its header.
		pullListView.setAdapter(null);
		pullListView.setOnRefreshListener(new TopOnRefreshListener(), true);
	}

	/**
	 * 获取跟界面相关控件及初始化
	 */
	private void initView() {
		imagesGa = (AdImageFun.IndexImageGallery) findViewById(R.id.home_image_gallery);
		pointLinear = (LinearLayout) findViewById(R.id.gallery_point_linear);
	}

	private void initData() {
		// Obtained afresh on every call; onDestroy and the refresh handler recycle the previous
		// array before it is replaced.
		icons = getResources().obtainTypedArray(R.array.h_product_icon);
		activityInfo = getResources().getStringArray(R.array.activity_info);
		part_value = getResources().getIntArray(R.array.part_value);

		// The clicks below read entries 1 and 2 and the banner reads entry 0, so this list needs
		// at least three entries.
		homeUnitList = DataApplication.getApp().getUnitList(part_value[1],
				this);
		
		XmlResourceParser xmlResourceParser = getResources().getXml(R.xml.config);
        funList = XMLPull.pullXMLResolve(this,xmlResourceParser);
		System.out.println(funList+ "   8888888");
		doAnalysis(funList);
		// The banner's click intent comes from entry 0's activity name, and its image from entry
		// 0's drawable converted to a bitmap.
		adImageFun = new AdImageFun(HomeActivity.this, imagesGa,
				pointLinear, AndroidUtil.getIntent(HomeActivity.this,
						(String) homeUnitList.get(0).get(activityInfo[2])),
						AndroidUtil.drawableToBitmap((Drawable) homeUnitList
								.get(0).get(activityInfo[3])));
		
	}
	
	private void doAnalysis(ArrayList<BaseFunBean> funList) {
		
		// setSonViewInfo is called once per item of every group, but it ignores its arguments, so
		// many calls have the same effect as one, and an empty funList leaves the icons with no
		// listener.
		for (int i = 0; i < funList.size(); i++) {
			for (int j = 0; j < funList.get(i).getBaseFunItem().size(); j++) {
				setSonViewInfo(i, j);
			}
		}
	}

	private void setSonViewInfo(int modeNum, int modeSubNum) {
		System.out.println(   modeNum + "   ******"      );
		System.out.println(   modeSubNum + "   **"      );
		tcsp = (ImageView) findViewById(R.id.tcsp);
		qctc = (ImageView) findViewById(R.id.qctc);
		nytc = (ImageView) findViewById(R.id.nytc);
		njzh = (ImageView) findViewById(R.id.njzh);
		cqmc = (ImageView) findViewById(R.id.cqmc);
		qttc = (ImageView) findViewById(R.id.qttc);
		yzsp = (ImageView) findViewById(R.id.yzsp);
		hyzx = (ImageView) findViewById(R.id.hyzx);

		tcsp.setOnClickListener(click);
		qctc.setOnClickListener(click);
		nytc.setOnClickListener(click);
		njzh.setOnClickListener(click);
		cqmc.setOnClickListener(click);
		qttc.setOnClickListener(click);
		yzsp.setOnClickListener(click);
		hyzx.setOnClickListener(click);
	}

	/**
	 * 跳转到其它界面
	 */
	protected void doClickEvent(int modeNum, View view) {
		// The tag set by the click listener is the item index within group modeNum.
		int num = Integer.parseInt(view.getTag().toString());
		System.out.println(num + "   99999" );
		System.out.println(modeNum + "   6666");
		System.out.println(funList.get(modeNum).getBaseFunItem().get(num).getName()+ "  ....."  );
		System.out.println(funList.get(modeNum).getBaseFunItem().get(num).getTypeId()+ "    00000");
		try {
			// For example, qctc has tag 4 and group 0, so the activity named by homeUnitList entry
			// 1 starts with the typeId and title of item 4 in funList group 0.
			startActivity(AndroidUtil.getIntent(HomeActivity.this,
					(String) homeUnitList.get(modeNum + 1).get(
							activityInfo[2]))
					.putExtra("typeId", funList.get(modeNum).getBaseFunItem().get(num).getTypeId())
					.putExtra("title", funList.get(modeNum).getBaseFunItem().get(num).getName()));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		// adImageFun and icons are created in initData during onCreate, and they are released
		// before the base class tears down.
		adImageFun.clearAdImage();
		icons.recycle();
		super.onDestroy();
	}

	/**
	 * 下拉刷新
	 */
	private class TopOnRefreshListener implements PullListView.OnRefreshListener {
		@Override
		public void onRefresh() {
			new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... params) {
					try {
						// The two-second pause keeps the refresh indicator visible. The reload and
						// onRefreshComplete run afterwards on the UI thread in onPostExecute, where
						// AdImageFun's dialog and handlers can be made.
						Thread.sleep(2000);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					// The old banner's autoplay stops, so only the new one advances the gallery, and
					// the old icons are released before initData obtains them again.
					adImageFun.clearAdImage();
					icons.recycle();
					initData();
					pullListView.onRefreshComplete();
				}
			}.execute();
		}
	}
}
