/*
 * Singleton login store backed by one private SharedPreferences file named by LoginManager.USER.
 * saveUser writes the user's fields and sets both the login and remember flags, and exitsUser
 * removes the credential keys and clears both flags. getCurrentUser builds a User from the file
 * once and caches it in muser until the next save or exit. The two base URLs live in the same file
 * and are read back on each get call.
 */
package com.dalberix.meihou.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.dalberix.meihou.bean.User;

public class LoginManagerImp implements LoginManager {
    private SharedPreferences mSharedPreferences;
    private static LoginManagerImp sLoginManagerImpl;
    private Context mContext;
    private User muser;
    private boolean mLogined;

    /**
     * 私有化的构造方法，使得外界不可以对，单例模式的进行实例化
     *
     * @param context
     */
    private LoginManagerImp(Context context) {
        mContext = context;
        Log.i("LoginManagerImp", "" + mContext);
        mSharedPreferences = mContext.getSharedPreferences(
                LoginManager.USER, Context.MODE_PRIVATE);
        // Read only once here; isLogined reads the file again on every call instead of using this
        // field.
        mLogined = mSharedPreferences.getBoolean(LoginManager.LOGINED, false);
    }

    /**
     * 获取单例实例
     *
     * @param context Context
     */
    public static LoginManagerImp getInstance(Context context) {
        // The first caller's context is kept for the life of the singleton, and contexts passed on
        // later calls are ignored.
        if (sLoginManagerImpl == null) {
            sLoginManagerImpl = new LoginManagerImp(context);
        }
        return sLoginManagerImpl;
    }

    public boolean isLogined() {
        return mSharedPreferences.getBoolean(LoginManager.LOGINED,
                false);
    }

    public User getCurrentUser() {
        // Built only when the cache is empty, so a value written to the file another way is not
        // seen until saveUser or exitsUser resets muser. After exitsUser the id key is gone, so
        // the rebuilt user gets the id "0".
        if (muser == null) {
            muser = new User();
            muser.setId(mSharedPreferences.getString(LoginManager.ID, "0"));
            muser.setUserpwd(mSharedPreferences.getString(LoginManager.PASSWORD,
                    ""));
            muser.setMobile(mSharedPreferences.getString(LoginManager.MOBILE, ""));
            muser.setSignKey(mSharedPreferences.getString(LoginManager.SIGNKEY,
                    ""));
        }
        return muser;
    }

    public SharedPreferences getSharedPreferences() {
        return mSharedPreferences;
    }

    public void saveUser(User pUser) {
        SharedPreferences.Editor e = mSharedPreferences.edit();
        e.putString(LoginManager.PASSWORD, pUser.getUserpwd());
        e.putString(LoginManager.MOBILE, pUser.getMobile());
        e.putString(LoginManager.ID, pUser.getId());
        e.putBoolean(LoginManager.LOGINED, true);
        e.putString(LoginManager.SIGNKEY, pUser.getSignKey());
        e.commit();
        // The passed object itself is cached, so later changes to it show up through
        // getCurrentUser without another save.
        muser = pUser;
        mLogined = true;
        setLoginState(true);
    }

    public void exitsUser(User user) {
        SharedPreferences.Editor e = mSharedPreferences.edit();
        e.remove(LoginManager.PASSWORD);
        e.remove(LoginManager.ID);
        // The mobile key is not removed, so the next getCurrentUser still carries the last mobile
        // number.
        e.remove(LoginManager.USER_CHECK_CODE);
        e.remove(LoginManager.SIGNKEY);
        e.putBoolean(LoginManager.LOGINED, false);
        e.commit();
        muser = null;
        mLogined = false;
        setLoginState(false);
    }

    public void setBaseUrlImg(String url) {

        SharedPreferences.Editor e = mSharedPreferences.edit();
        e.putString(LoginManager.URLIMG, url);
        e.commit();
    }

    public void setBaseUrlWeb(String url) {
        SharedPreferences.Editor e = mSharedPreferences.edit();
        e.putString(LoginManager.URLWEB, url);
        e.commit();
    }

    public String getBaseUrlImg() {
        return mSharedPreferences.getString(LoginManager.URLIMG, "");
    }

    public String getBaseUrlWeb() {
        return mSharedPreferences.getString(LoginManager.URLWEB, "");
    }

    public void setLoginState(boolean state) {
        SharedPreferences.Editor e = mSharedPreferences.edit();
        e.putBoolean(LoginManager.REMEMBER, state);
        e.commit();
    }

    public boolean hasLoginState() {
        return getLoginState();
    }

    /**
     * 获得是否保持密码状态<br>
     *
     */
    @Override
    public boolean getLoginState() {
        return mSharedPreferences
                .getBoolean(LoginManager.REMEMBER, false);
    }

}
