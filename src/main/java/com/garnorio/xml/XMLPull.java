/*
 * Turns a pull parser's start tags into a list. Each group tag appends a new BaseFunBean. Each
 * item tag adds a BaseFunItem built from its name and typeId attributes to the latest bean. Any
 * exception is logged, the beans built so far are returned, and the parser is closed in every
 * case.
 */
package com.garnorio.xml;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.garnorio.base.BaseFunBean;
import com.garnorio.base.BaseFunItem;
import com.garnorio.util.AndroidUtil;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;

/**
 * Reads config.xml: each group element becomes a BaseFunBean, each item in it a BaseFunItem.
 */
public class XMLPull {

	public static ArrayList<BaseFunBean> pullXMLResolve(Context context, XmlResourceParser parser) {
		ArrayList<BaseFunBean> funList = new ArrayList<BaseFunBean>();
		try {
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event != XmlPullParser.START_TAG) {
					continue;
				}
				if ("group".equals(parser.getName())) {
					funList.add(new BaseFunBean());
				} else if ("item".equals(parser.getName())) {
					// An item needs an earlier group; otherwise get(-1) throws and parsing stops
					// with what was built.
					funList.get(funList.size() - 1).getBaseFunItem().add(new BaseFunItem(
							parser.getAttributeValue(null, "name"), parser.getAttributeValue(null, "typeId")));
				}
			}
		} catch (Exception e) {
			AndroidUtil.Log(e);
		} finally {
			parser.close();
		}
		return funList;
	}
}
