/*
 * Binds a list of order maps to rows of book_list_item, filling an order number, name, quantity
 * and total price into four TextViews. The three format strings are read from resources once, in
 * the constructor. Each row's values are formatted into them with String.format, and the total
 * price is coloured red from a fixed prefix onwards.
 */
package com.garnorio.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garnorio.a1b4c7.R;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

public class BookQueryAdapter extends BaseAdapter {
	private List<Map<String, Object>> list;
	String[] itemArray=new String[3];
	DecimalFormat df = new DecimalFormat("###.00");
	private LayoutInflater inflater;
	public BookQueryAdapter(Context context,List<Map<String, Object>> list) {
		// Index 0 formats the order number, 1 the quantity and 2 the total price; getView depends
		// on this order.
		itemArray[0]=context.getString(R.string.p_mybook_no);
		itemArray[1]=context.getString(R.string.p_mybook_number);
		itemArray[2]=context.getString(R.string.p_mybook_allprice);
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing.
		return list!=null?list.size():0;
	}

	public Object getItem(int location) {
		return list.get(location);
	}

	public long getItemId(int location) {
		return location;
	}

	public View getView(int location, View view, ViewGroup parent) {
		if (view == null) {
			// Recycled rows are reused as they are. Every field below is set on each call.
			view = inflater.inflate(R.layout.book_list_item, null);
		}
		TextView no = (TextView) view.findViewById(R.id.order_no);
		TextView name = (TextView) view.findViewById(R.id.name);
		TextView num = (TextView) view.findViewById(R.id.num);
		TextView price = (TextView) view.findViewById(R.id.price);
		
		Map<String, Object> map = list.get(location);
		// A missing key, or a value that prints as empty, still formats the template with an empty
		// argument, so every branch sets the text and a recycled row keeps none of the previous
		// row's values.
		if (map.get("orderNo")!=null&&!TextUtils.isEmpty(map.get("orderNo").toString())) {
			no.setText(String.format(itemArray[0],(String) map.get("orderNo")));
		}else{
			no.setText(String.format(itemArray[0],""));
		}
		if (map.get("name")!=null&&!TextUtils.isEmpty(map.get("name").toString())) {
			name.setText((String) map.get("name"));
		}else{
			name.setText("");
		}
		if (map.get("buyNum")!=null&&!TextUtils.isEmpty(map.get("buyNum").toString())) {
			num.setText(String.format(itemArray[1],(String) map.get("buyNum")));
		}else{
			num.setText(String.format(itemArray[1],""));
		}
		if (map.get("totalPrice")!=null&&!TextUtils.isEmpty(map.get("totalPrice").toString())) {
			SpannableString msp = new SpannableString(String.format(itemArray[2],map.get("totalPrice")));
			// Red runs from the length of the literal prefix to the end of the text, so when the
			// formatted text begins with that prefix only the amount is coloured;
			// SPAN_EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge uncoloured.
			msp.setSpan(new ForegroundColorSpan(Color.RED),"总金额:".length(),msp.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			price.setText(msp);
		}else{
			price.setText(String.format(itemArray[2],""));
		}
		return view;
	}
}
