package com.dalberix.meihou.bean;

import android.content.Context;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class URLS {
	/**
	 * The backend's address. The system property meihou.base_url points it at another server.
	 */
	public static final String BASE_URL = System.getProperty("meihou.base_url", "http://203.0.113.10/guimi/");

	public static FinalDb getSportDb(Context context) {
		return FinalDb.create(context, "sports.db");
	}

	/** The activities stored by the last load of the 活动 list. */
	public static List<Sports> getsportsList(Context context) {
		return getSportDb(context).findAll(Sports.class);
	}

	public static FinalDb getPatentDb(Context context) {
		return FinalDb.create(context, "patent.db");
	}

	/** The products stored by the last first-page load of the 专享 grid. */
	public static List<Patent> getPatentList(Context context) {
		return getPatentDb(context).findAll(Patent.class);
	}
}
