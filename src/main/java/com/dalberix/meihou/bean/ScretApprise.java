/*
 * One reply: user nick, content and creation time, with getters only.
 */
package com.dalberix.meihou.bean;

public class ScretApprise {
	private String userNick;
	private String content;
	private String createTime;

	public String getUserNick() {
		return userNick;
	}

	public String getContent() {
		return content;
	}

	public String getCreateTime() {
		return createTime;
	}
}
