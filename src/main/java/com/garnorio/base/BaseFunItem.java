package com.garnorio.base;

/**
 * One function of a config.xml group: its name and the typeId that its screen filters by.
 */
public class BaseFunItem {
	private String name;
	private String typeId;

	public BaseFunItem(String name, String typeId) {
		this.name = name;
		this.typeId = typeId;
	}

	public String getName() {
		return name;
	}

	public String getTypeId() {
		return typeId;
	}
}
