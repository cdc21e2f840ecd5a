/*
 * A name with its creation time, read through getters only.
 */
package com.dalberix.meihou.bean;

public class SportsUser {
	private String name;
	private String createTime;

	public String getName() {
		return name;
	}

	public String getCreateTime() {
		return createTime;
	}
}
