/*
 * Holds the items of one group in a mutable list that callers fill through the getter.
 */
package com.garnorio.base;

import java.util.ArrayList;
import java.util.List;

/**
 * One group of config.xml.
 */
public class BaseFunBean {
	private List<BaseFunItem> baseFunItem = new ArrayList<BaseFunItem>();

	public List<BaseFunItem> getBaseFunItem() {
		return baseFunItem;
	}
}
