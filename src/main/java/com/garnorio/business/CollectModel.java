/*
 * A plain holder for one favorites row. CollectUtil's query sets id and typeId on every row, plus
 * typeName for group rows or objectId and objectName for content rows, and leaves the other fields
 * null.
 */
package com.garnorio.business;

/**
 * A row of tab_c_group (typeId, typeName) or of tab_c_content (typeId, objectId, objectName).
 */
public class CollectModel {
	/**
	 * The table's integer primary key carried as a String, the form deleteInfoById takes.
	 */
	private String id;
	private String typeId;
	private String typeName;
	private String objectId;
	private String objectName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getObjectId() {
		return objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public String getObjectName() {
		return objectName;
	}

	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}
}
