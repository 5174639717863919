/*
 * Holds ten strings about one user, set only through the constructor; just the user id and the
 * share URL can be read back, and DataApplication.getUser_2 builds one with every field empty when
 * no user is saved.
 */
package com.garnorio;

/**
 * 用户信息
 */
public class User {
	private String userName;
	private String otherName;
	private String userId;
	private String password;
	private String type;
	private String phone;
	private String email;
	private String address;
	private String headImage;
	private String shareUrl;

	/**
	 * The arguments follow the field order, and since all ten are Strings, a swapped pair still
	 * compiles.
	 */
	public User(String userName, String otherName, String userId,
			String password, String type, String phone, String email,
			String address, String headImage, String shareUrl) {
		this.userName = userName;
		this.otherName = otherName;
		this.userId = userId;
		this.password = password;
		this.type = type;
		this.phone = phone;
		this.email = email;
		this.address = address;
		this.headImage = headImage;
		this.shareUrl = shareUrl;
	}

	public String getUserId() {
		return userId;
	}

	public String getShareUrl() {
		return shareUrl;
	}
}
