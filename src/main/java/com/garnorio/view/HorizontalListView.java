/*
 * Rebuilds all its children from the adapter when an adapter is set and whenever that adapter
 * reports a change, giving each child a click listener that forwards to performItemClick.
 * Measuring adds up the children's natural widths and takes the tallest height, and layout places
 * the children left to right starting at x 0.
 */
package com.garnorio.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * An adapter view that lays its items out in one row, each as wide as it asks, and reports item
 * clicks. Put it in a HorizontalScrollView to scroll the row.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter adapter;
	/**
	 * A single observer instance, so it can be unregistered from the old adapter when a new one is
	 * set.
	 */
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fill();
		}

		@Override
		public void onInvalidated() {
			fill();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		// The adapter must not be null, because the observer is registered on it without a check.
		adapter.registerDataSetObserver(observer);
		fill();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	private void fill() {
		removeAllViewsInLayout();
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			// convertView is always null, so every refresh creates new child views and reuses
			// none.
			View child = adapter.getView(i, null, this);
			child.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					performItemClick(v, position, adapter.getItemId(position));
				}
			});
			// Adding in layout skips a layout request per child; the single requestLayout after
			// the loop covers them all.
			addViewInLayout(child, i, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT), true);
		}
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = 0, height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// An UNSPECIFIED width lets each child take its natural width, and passing this view's
			// height spec lets MATCH_PARENT children fill it.
			child.measure(MeasureSpec.UNSPECIFIED, heightMeasureSpec);
			width += child.getMeasuredWidth();
			height = Math.max(height, child.getMeasuredHeight());
		}
		// resolveSize clamps the summed width to an AT_MOST limit: three 100px children in 250px
		// measure 250, and the rest is cut off unless a HorizontalScrollView allows unlimited
		// width.
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int x = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Each child spans the full height this view was given, not only its own measured
			// height.
			child.layout(x, 0, x + child.getMeasuredWidth(), bottom - top);
			x += child.getMeasuredWidth();
		}
	}
}
