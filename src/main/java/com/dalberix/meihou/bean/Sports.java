/*
 * One 活动 item: ids, title, content, type, its pictures, a joins text and a photo. Only sid, type,
 * strjoins and photo have setters; the rest are read only.
 */
package com.dalberix.meihou.bean;

import java.util.List;

public class Sports {
	/**
	 * An int, so it is 0 until set, and it has no getter.
	 */
	private int sid;
	private String activityId;
	private String title;
	private String content;
	private String type;
	private List<Pictures> pictures;
	private String strjoins;
	private String photo;

	public void setSid(int sid) {
		this.sid = sid;
	}

	public String getActivityId() {
		return activityId;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<Pictures> getPictures() {
		return pictures;
	}

	public String getStrjoins() {
		return strjoins;
	}

	public void setStrjoins(String strjoins) {
		this.strjoins = strjoins;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}
}
