/*
 * One order: id text, owner, creation and send times, status, and the express type and number that
 * LogisticsDetailActivity puts in its page address; getters only.
 */
package com.dalberix.meihou.bean;

public class Orders {
	private String idStr;
	private String usderId;
	private String createTime;
	private String sendTime;
	private String status;
	private String expressId;
	private String expressType;

	public String getIdStr() {
		return idStr;
	}

	public String getUsderId() {
		return usderId;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getSendTime() {
		return sendTime;
	}

	public String getStatus() {
		return status;
	}

	public String getExpressId() {
		return expressId;
	}

	public String getExpressType() {
		return expressType;
	}
}
