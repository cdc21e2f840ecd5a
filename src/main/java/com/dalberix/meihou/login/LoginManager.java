/*
 * Declares the preference key names and the contract for a login store. The store keeps the
 * current user, the login and remember flags, and the web and image base URLs in
 * SharedPreferences, and LoginManagerImp implements it.
 */
package com.dalberix.meihou.login;

import android.content.SharedPreferences;

import com.dalberix.meihou.bean.User;

public interface LoginManager {

	
	/**
	 * Name of the SharedPreferences file the implementation opens, not a key inside that file.
	 */
	String USER = "user_info";
	/**
	 * 用户密码
	 */
	String PASSWORD = "userpwd";
	
	/**
	 * ID
	 */
	String ID = "id";
	/**
	 * 验证码
	 */
	String USER_CHECK_CODE = "userCheck";
	/**
	 * 电话号
	 */
	String MOBILE = "mobile";
	/**
	 * 是否已经登录
	 */
	String LOGINED = "login";
	
	/**
	 * 记住密码
	 */
	public static final String REMEMBER = "remember";
	
	/**
	 * 网络链接
	 */
	public static final String URLWEB = "web";

	public static final String URLIMG = "img";
	
	public static final String LOCUSPASS = "locusPass";
	public static final String SIGNKEY = "signKey";
	
	boolean isLogined();

	boolean getLoginState();

	User getCurrentUser();

	SharedPreferences getSharedPreferences();

	void saveUser(User pUser);

	void exitsUser(User user);

	void setBaseUrlWeb(String url);
	
	void setLoginState(boolean state);

	void setBaseUrlImg(String url);

	String getBaseUrlImg();

	String getBaseUrlWeb();
	
}
