/*
 * Drives a home-page ad banner: a Gallery cycling through ads fetched from the server, with one
 * dot per ad marking the current one. The constructor seeds the image cache with a placeholder
 * bitmap, binds HomeImageAdapter to a one-entry placeholder list, requests the ads and starts a
 * task that moves the selection one item on every two seconds. The adapter maps each of its
 * Integer.MAX_VALUE positions onto the static AdImageList by modulo and downloads missing images
 * into the shared cache. Scrolling pauses the advance, a fling resumes it five seconds later, and
 * clearAdImage recycles the bitmaps and stops the timer.
 */
package com.garnorio.fun;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.asynchttp.RequestParams;
import com.garnorio.DataApplication;
import com.garnorio.a1b4c7.R;
import com.garnorio.util.AndroidCallBack;
import com.garnorio.util.AndroidUtil;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 广告图片滚动类 
 */
public class AdImageFun {
	ProgressDialog dialog = null;
	/**
	 * Static so the nested IndexImageGallery can read its size; it is replaced as a whole when the
	 * server answers, and getView and the click listener read this field directly.
	 */
	static List<Map<String, Object>> AdImageList = new ArrayList<Map<String, Object>>();
	IndexImageGallery imagesGa;
	Context context;
	/**
	 * Index of the highlighted dot, which is also the ad index the click listener opens.
	 */
	int position = 0;
	LinearLayout pointLinear;
	Intent adIntent;
	int screenWidth;
	int screenHeigth;
	/**
	 * Synchronized, because the image tasks fill it from their own threads while the UI thread reads
	 * and clears it.
	 */
	Map<String, Bitmap> imagesCache;
	HomeImageAdapter imageAdapter;
	/**
	 * Static so IndexImageGallery can pause and resume it; each new AdImageFun replaces it.
	 */
	static ViewpagerTask timeTask = null;
	ScheduledExecutorService scheduledExecutorService;
	/**
	 * 构造函数 
	 */
	public AdImageFun(Context context, IndexImageGallery imagesGa,
			LinearLayout pointLinear,Intent adIntent,Bitmap image) {
		this.context = context;
		this.imagesGa = imagesGa;
		this.pointLinear = pointLinear;
		this.adIntent = adIntent;
		imagesCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
		// getView shows the bitmap under this key whenever an ad's image URL is not yet cached.
		imagesCache.put("background_non_load", image);
		initData();
		getHomeAdImage();
		startRunable();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// 获取屏幕宽高
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		screenHeigth = screenWidth / 2;

		dialog = new ProgressDialog(context);
		dialog.setMessage(context.getString(R.string.loading));
		// An empty map keeps AdImageList.size() at one or more, so the modulo in getView does not
		// divide by zero before ads arrive; its missing titleimg yields the placeholder bitmap.
		AdImageList.add(new HashMap<String, Object>());
		imageAdapter = new HomeImageAdapter(context, AdImageList);
		imagesGa.setAdapter(imageAdapter);
		imagesGa.setOnItemClickListener(new AdvertisementOnItemClickListener(
				context));
	}

	public void startRunable(){
		timeTask = new ViewpagerTask();
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// First tick after one second, then every two seconds, on the executor's own thread; the
		// task only posts a message, and autoGalleryHandler changes the selection.
		scheduledExecutorService.scheduleAtFixedRate(timeTask, 1, 2, TimeUnit.SECONDS); 
	}
	/**
	 * 切换小原点
	 */
	public void changePointView(int cur) {
		// Un-highlights the previous dot and highlights the new one; position changes only when
		// both children exist.
		View view = pointLinear.getChildAt(position);
		View curView = pointLinear.getChildAt(cur);
		if (view != null && curView != null) {
			view.setBackgroundResource(R.drawable.sy_banner_hd);
			curView.setBackgroundResource(R.drawable.sy_banner_bd);
			position = cur;
		}
	}

	/**
	 * 清除首页广告条的缓存
	 */
	public void clearAdImage() {
		// Iterating a synchronized map's key set needs a lock on the map itself, otherwise an
		// image task could add an entry mid-loop.
		synchronized (imagesCache) {
			Set<String> keyset = imagesCache.keySet();
			Bitmap temp = null;
			for (String key : keyset) {
				temp = imagesCache.get(key);
				if (temp != null && !temp.isRecycled()) {
					temp.recycle();
				}
			}
			Iterator<String> it = keyset.iterator();
			while (it.hasNext()) {
				String key = it.next();
				it.remove();
				imagesCache.remove(key);
			}
			imagesCache.clear();
		}
		// Stops further scheduled advances of the banner.
		if(!scheduledExecutorService.isShutdown()){
			scheduledExecutorService.shutdown();
		}
	}

	/**
	 * 获取首页广告图片的内容
	 */
	private void getHomeAdImage() {
		dialog.show();
		RequestParams params = new RequestParams();
		params.put("method", "queryAdvertisments");
		// 1 表示首页广告条
		params.put("position", "1");
		DataApplication.getApp().getHomeAdImage(context, params,
				new AndroidCallBack.TwoHandleCallback() {

					@Override
					public void onOneHandle(List<Map<String, Object>> result) {
						// Reassigns the static list, which getView reads directly; the adapter's
						// imageMap, used by getItem, still refers to the list it was constructed
						// with.
						AdImageList = result;
						if (AdImageList != null && AdImageList.size() > 0) {
							updataView();
						} else {
							// An empty or null result gives a list holding only the placeholder, to
							// keep the size above zero.
							AdImageList = new ArrayList<Map<String, Object>>();
							AdImageList.add(new HashMap<String, Object>());
						}
						// The dialog shown when the request started is dismissed on success and on
						// failure alike.
						dialog.cancel();
					}

					@Override
					public void onExcpetion(String msg) {
						dialog.cancel();
						Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
					}
				});
	}

	protected void updataView() {
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				imageAdapter.notifyDataSetChanged();
				pointLinear.removeAllViews();
				for (int i = 0; i < AdImageList.size(); i++) {
					ImageView pointView = new ImageView(context);
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					lp.setMargins(0, 0, 10, 0);
					pointView.setLayoutParams(lp);
					// The first dot starts highlighted; e.g. three ads give one highlighted dot
					// and two plain ones, each with a 10 px right margin.
					if (i == 0) {
						pointView.setBackgroundResource(R.drawable.sy_banner_bd);
					} else {
						pointView.setBackgroundResource(R.drawable.sy_banner_hd);
					}
					pointLinear.addView(pointView);
				}

			}
		});
	}

	/* AdImageGallery点击事件处理类 */
	class AdvertisementOnItemClickListener implements AdapterView.OnItemClickListener {
		private Context context;
		public AdvertisementOnItemClickListener(Context context) {
			this.context = context;
		}
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int index,
				long id) {
			try {
				// Reads position, the ad index of the highlighted dot, not the clicked index
				// argument; a null title throws inside the try, is logged, and no activity starts.
				String title = (String) AdImageList.get(position).get("title");
				if (title.length() > 8) {
					// Titles over eight characters are cut to eight plus "...", so a ten-character
					// title becomes eleven characters long.
					title = title.substring(0, 8) + "...";
				}
				adIntent.putExtra("title", title);
				adIntent.putExtra("url",
						(String) AdImageList.get(position).get("linkaddress"));
				adIntent.putExtra("description",
						(String) AdImageList.get(position).get("description"));
			    context.startActivity(adIntent);
			} catch (Exception e) {
				AndroidUtil.Log(e);
			}
		}
	}

	/**
	 * 设置GALLERY图片
	 */
	public class HomeImageAdapter extends BaseAdapter {
		List<Map<String, Object>> imageMap;
		Context context;
		public HomeImageAdapter(Context context,
				List<Map<String, Object>> imageMap) {
			this.imageMap = imageMap;
			this.context = context;
		}

		/**
		 * 无线循环 1.定义较大数字 2 通过position % getCount() 来实现索引
		 */
		@Override
		public int getCount() {
			return Integer.MAX_VALUE;
		}

		@Override
		public Object getItem(int position) {
			// Modulo folds the huge position range onto the list, e.g. with three entries position
			// 7 gives entry 1.
			return imageMap.get(position % imageMap.size());
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Bitmap image;
			// Only a newly inflated view looks up its image; a recycled view shows the bitmap in
			// its tag, set here or by its LoadImageTask, without consulting the cache for the new
			// position.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.gallery_item, null);
				Gallery.LayoutParams params = new Gallery.LayoutParams(
						Gallery.LayoutParams.FILL_PARENT, Gallery.LayoutParams.FILL_PARENT);
				convertView.setLayoutParams(params);
				image = imagesCache
						.get(AdImageList
								.get(position % AdImageList.size()).get(
										"titleimg"));
				if (image == null) {
					image = imagesCache.get("background_non_load");
					// On a miss the placeholder shows at once; the task later puts the downloaded
					// bitmap in the cache and in this view's tag.
					LoadImageTask task = new LoadImageTask(convertView);
					String path = (String) AdImageList.get(position
							% AdImageList.size()).get("titleimg");
					task.execute(path);
				}
				convertView.setTag(image);
			} else {
				image = (Bitmap) convertView.getTag();
			}
			TextView textView = (TextView) convertView
					.findViewById(R.id.gallery_text);
			String titile = (String) AdImageList.get(position
					% AdImageList.size()).get("title");
			textView.setText(titile);
			ImageView imageView = (ImageView) convertView
					.findViewById(R.id.gallery_image);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setImageBitmap(image);
			// Every item that is drawn moves the highlight to the selected item's ad index, as
			// neighbours are drawn beside the selected one.
			changePointView(imagesGa.getSelectedItemPosition() % AdImageList.size());
			return convertView;
		}
		
		class LoadImageTask extends AsyncTask<String, Void, Bitmap> {
			private View resultView;

			LoadImageTask(View resultView) {
				this.resultView = resultView;
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				// Runs on the UI thread after the download; the tag then holds the new bitmap, or
				// null when loading failed, and getView shows it when this view is reused.
				resultView.setTag(bitmap);
			}

			@Override
			protected Bitmap doInBackground(String... params) {
				InputStream is = null;
				Bitmap image = null;
				URL url;
				URLConnection conn;
				try {
					// A null or empty URL skips the network and returns null.
					if (null != params[0] && !"".equals(params[0])) {
						url = new URL(params[0]);
						conn = url.openConnection();
						conn.connect();
						is = conn.getInputStream();
						image = BitmapFactory.decodeStream(is);
						// The bitmap is cached under its URL before the refresh message is sent,
						// so redrawn items can find it.
						imagesCache.put(params[0], image);
						Message m = new Message();
						m.what = 0;
						mHandler.sendMessage(m);
					}else{
						image=null;
					}
				} catch (Exception e) {
					AndroidUtil.Log(e);
				} finally {
					try {
						if (is != null) {
							is.close();
						}
					} catch (Exception e) {
						AndroidUtil.Log(e);
					}
				}
				return image;
			}
		}
		
		// ImageView描画处理类
		private Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				try {
					switch (msg.what) {
					case 0:
						notifyDataSetChanged();
						break;
					}
					super.handleMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
	}

	/**
	 * 图片轮播
	 */
	final Handler autoGalleryHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				imagesGa.setSelection(msg.getData().getInt("pos"));
				break;
			}
		}

	};


	class ViewpagerTask implements Runnable {

		/**
		 * Volatile because gestures on the UI thread write it while the executor thread reads it;
		 * false skips ticks without cancelling the schedule.
		 */
		public volatile boolean timeCondition = true;

		@Override
		public void run() {
			if (timeCondition) {
				try {
					// The next item is the selected one plus one; the adapter's modulo wraps it
					// back to the first ad.
					int gallerypisition = imagesGa
							.getSelectedItemPosition() + 1;
					Message msg = new Message();
					Bundle data = new Bundle();
					data.putInt("pos", gallerypisition);
					msg.setData(data);
					msg.what = 1;
					autoGalleryHandler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		

	}

	/**
	 * 
	 * 实现这个类中的从左向右滚动，如果向右滚动到最后移动到第一个，向左滚动移动到最后一个。
	 * 
	 * 
	 * 
	 * 这个是用于触屏事件的一个控制，在用户滚动时，停止5秒钟的循环播放，然后继续自动播放。
	 * 
	 */

	public static class IndexImageGallery extends Gallery {

		/**
		 * 倒计时的时间
		 */
		private CountDownTimer countDown;

		/**
		 * 触摸
		 */
		private boolean isFling = false;

		public IndexImageGallery(Context context) {
			super(context);
		}

		public IndexImageGallery(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		public IndexImageGallery(Context context, AttributeSet attrs,
				int defStyle) {
			super(context, attrs, defStyle);
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {

			// A second fling within five seconds cancels the running countdown, so only the latest
			// one resumes auto-advance.
			if (isFling) {
				countDown.cancel();
				isFling = false;
			}

			// 5 * 1000 ms in total with 1000 ms ticks; onTick does nothing, so only onFinish
			// matters.
			countDown = new LooperCountDown(5 * 1000, 1000);

			countDown.start();

			isFling = true;

			int kEvent;

			if (isScrollingLeft(e1, e2)) { // Check if scrolling left
				kEvent = KeyEvent.KEYCODE_DPAD_LEFT;
			} else { // Otherwise scrolling right
				kEvent = KeyEvent.KEYCODE_DPAD_RIGHT;
			}
			// Turns the fling into one D-pad step, so the gallery moves exactly one item instead
			// of sliding freely; e2 to the right of e1 means the finger moved right, giving the
			// previous item.
			onKeyDown(kEvent, null);

			if (this.getSelectedItemPosition() == 0) {
				// Jumps from the first adapter position to one that shows the same ad with items
				// to its left, e.g. three ads give position 3, which maps to ad 0.
				this.setSelection(AdImageList.size());
			}
			return true;
		}

		private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) {
			return e2.getX() > e1.getX();
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			// Any scroll pauses auto-advance; the countdown started by a fling turns it back on
			// when it finishes.
			timeTask.timeCondition = false;
			return super.onScroll(e1, e2, distanceX, distanceY);
		}

		class LooperCountDown extends CountDownTimer {

			public LooperCountDown(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onFinish() {
				timeTask.timeCondition = true;
				isFling = false;
			}

			@Override
			public void onTick(long millisUntilFinished) {
			}

		}

	}

}
