/*
 * One account record: type, amount, success flag and creation time, read only through getters.
 */
package com.dalberix.meihou.bean;

public class Benefits {
	private String type;
	private String amount;
	private boolean success;
	private String createTime;

	public String getType() {
		return type;
	}

	public String getAmount() {
		return amount;
	}

	public boolean isSuccess() {
		return success;
	}

	public String getCreateTime() {
		return createTime;
	}
}
