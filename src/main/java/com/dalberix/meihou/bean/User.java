/*
 * The logged-in member as LoginActivity builds it: id, mobile, the typed password and the reply's
 * signKey. InformationMyActivity shows the id and mobile.
 */
package com.dalberix.meihou.bean;

public class User {
	private String id;
	private String mobile;
	private String userpwd;
	private String signKey;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getUserpwd() {
		return userpwd;
	}

	public void setUserpwd(String userpwd) {
		this.userpwd = userpwd;
	}

	public String getSignKey() {
		return signKey;
	}

	public void setSignKey(String signKey) {
		this.signKey = signKey;
	}
}
