/*
 * One recommended person: name, phone, creation time, and a VIP flag held as a Boolean object, so
 * it may be null.
 */
package com.dalberix.meihou.bean;

public class RecommedUser {
	private String recommendedName;
	private String recommendedPhone;
	private String createTime;
	private Boolean isVip;

	public String getRecommendedName() {
		return recommendedName;
	}

	public String getRecommendedPhone() {
		return recommendedPhone;
	}

	public String getCreateTime() {
		return createTime;
	}

	public Boolean getIsVip() {
		return isVip;
	}
}
