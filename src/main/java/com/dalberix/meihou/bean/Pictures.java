/*
 * One picture's url, as listed in Sports.getPictures.
 */
package com.dalberix.meihou.bean;

public class Pictures {
	private String url;

	public String getUrl() {
		return url;
	}
}
