/*
 * A product's name and url, read only through getters.
 */
package com.dalberix.meihou.bean;

public class Patent {
	private String name;
	private String url;

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}
}
