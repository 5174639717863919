/*
 * Binds company maps to product_detail_list_item rows, each showing a name, a price and an
 * introduction. The price template is read once in the constructor, and getView formats each row's
 * price into it with two decimals.
 */
package com.garnorio.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garnorio.a1b4c7.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Map;

public class CompanyDetailListAdapter extends BaseAdapter {
	private List<Map<String, Object>> list;
	private LayoutInflater inflater;
	private String priceValue;

	public CompanyDetailListAdapter(Context context,List<Map<String, Object>> list) {
		priceValue= context.getString(R.string.h_company_detail_price_value); 
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		// A null list gives no rows rather than a NullPointerException.
		return list!=null?list.size():0;
	}

	public Object getItem(int i) {
		return list.get(i);
	}

	public long getItemId(int i) {
		return i;
	}

	public View getView(int i, View view, ViewGroup parent) {
		if (view == null) {
			view = inflater.inflate(R.layout.product_detail_list_item, null);
		}
		TextView company_name = (TextView) view.findViewById(R.id.company_name_tv);
		TextView company_price=(TextView)view.findViewById(R.id.company_price),
				company_intro = (TextView)view.findViewById(R.id.company_intro_tv);
		Map<String, Object> map = list.get(i);
		// Long names end in an ellipsis.
		company_name.setEllipsize(TextUtils.TruncateAt.END);
		company_name.setText((String) map.get("name"));//公司名
		
		// String.valueOf turns a null value into the text "null", so the next line tests the raw
		// map value for null rather than relying on the empty-string check alone.
		String map_price=String.valueOf(map.get("price"));//价格
		if(null!=map.get("price")&&!"".equals(map_price)){
			// Rounded half up, so "12.345" becomes "12.35". A non-numeric
			// price makes new BigDecimal throw NumberFormatException.
			company_price.setText(String.format(priceValue, new BigDecimal(map_price).setScale(2, RoundingMode.HALF_UP).toString()));
		}else{
			// A missing or empty price fills the same template with fixed placeholder text instead
			// of a number.
			company_price.setText(String.format(priceValue, "暂无"));
		}
		
		company_intro.setText((String) map.get("introduction"));//公司介绍
		
		return view;
	}
}
