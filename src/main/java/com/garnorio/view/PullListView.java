/*
 * Adds pull-to-refresh to a ListView. A centred TextView header is hidden by a negative top
 * padding equal to its height. While the first row is visible, a downward drag reveals it by half
 * the distance dragged. Releasing past the header height, with refresh enabled and a listener set,
 * shows the header in full and calls onRefresh. Later gestures are not tracked until
 * onRefreshComplete clears the refreshing flag. The ListView's own touch handling runs after this
 * on every event.
 */
package com.garnorio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新列表：第一行可见时下拉超过头部高度并松开，且刷新已启用，则调用 onRefresh；
 * onRefreshComplete 收起头部。
 */
public class PullListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private final TextView header;
	private final int headerHeight;
	private OnRefreshListener refreshListener;
	private boolean refreshEnabled;
	private boolean refreshing;
	/**
	 * Y where the tracked drag started; any negative value means the current gesture is not
	 * tracked.
	 */
	private float startY = -1;
	/**
	 * Half the distance dragged since startY, in px; it goes negative when the finger moves up.
	 */
	private int pulled;

	public PullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setText("下拉刷新");
		header.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
		// Floor of 40 px, used when the measured height is smaller.
		headerHeight = Math.max(header.getMeasuredHeight(), 40);
		hideHeader();
		// Added as not selectable, which wraps the adapter, so row positions are offset by this
		// header.
		addHeaderView(header, null, false);
	}

	public void setOnRefreshListener(OnRefreshListener listener, boolean enabled) {
		refreshListener = listener;
		refreshEnabled = enabled;
	}

	/**
	 * Must be called after onRefresh before another refresh can start.
	 */
	public void onRefreshComplete() {
		refreshing = false;
		header.setText("下拉刷新");
		hideHeader();
	}

	private void hideHeader() {
		header.setPadding(0, -headerHeight, 0, 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// While refreshing, or with no listener, events go straight to the ListView.
		if (refreshEnabled && !refreshing && refreshListener != null) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				startY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				if (startY < 0 && getFirstVisiblePosition() == 0) {
					// No ACTION_DOWN was tracked, so tracking starts at the first move made with
					// the top row visible.
					startY = ev.getY(); // 按下落在列表内的子视图上，拖动时才交给列表
				}
				if (startY >= 0) {
					// The cast binds before the division. Example: a drag from y=10 to y=110 gives
					// 100/2 = 50, so a 40 px header gets padding 10 and reads 松开刷新.
					pulled = (int) (ev.getY() - startY) / 2;
					header.setPadding(0, Math.max(pulled, 0) - headerHeight, 0, 0);
					header.setText(pulled > headerHeight ? "松开刷新" : "下拉刷新");
				}
				break;
			case MotionEvent.ACTION_UP:
				// Strictly greater: a pull of exactly headerHeight only hides the header.
				if (startY >= 0 && pulled > headerHeight) {
					refreshing = true;
					header.setText("正在刷新...");
					header.setPadding(0, 0, 0, 0);
					refreshListener.onRefresh();
				} else {
					hideHeader();
				}
				// Reset after every release so the next gesture starts untracked.
				startY = -1;
				pulled = 0;
				break;
			}
		}
		return super.onTouchEvent(ev);
	}
}
