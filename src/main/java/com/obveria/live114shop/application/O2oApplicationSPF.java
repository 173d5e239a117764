/*
 * Wraps one private SharedPreferences file that holds guide and login flags, the user id, a
 * center's name and phone, a head picture value, and the login account and password. init binds
 * the file and must run before any other call, since every read and save dereferences it;
 * O2oApplication does this in onCreate. Each save is a one-key edit, and each read falls back to a
 * fixed default when its key is absent.
 */
package com.obveria.live114shop.application;

import android.content.Context;
import android.content.SharedPreferences;

public class O2oApplicationSPF {
	private SharedPreferences sharedPreferences;
	/**
	 * Stored data is found under this file name and the key strings below, so changing one leaves
	 * values saved earlier unreadable through this class.
	 */
	private static final String DATABASE_NAME = "USERPF";
	private static final String IS_GUIDE = "IS_GUIDE";
	private static final String IS_LOGIN = "IS_LOGIN";
	private static final String USER_ID = "USER_ID";
	private static final String CENTER_NAME = "CENTER_NAME";
	private static final String CENTER_TEL = "CENTER_TEL";
	private static final String HEAD_PIC = "head_pic";
	private static final String LOGIN_PASS = "login_pass";
	private static final String LOGIN_ACCOUNT = "login_account";

	public void init(Context context) {
		sharedPreferences = context.getSharedPreferences(DATABASE_NAME,
				Context.MODE_PRIVATE);
	}

	/**
	 * The only saver that returns this, so calls to it can be chained.
	 */
	public O2oApplicationSPF saveIsGuide(boolean isGuide) {
		// commit writes synchronously on the calling thread, and its boolean result is dropped.
		sharedPreferences.edit().putBoolean(IS_GUIDE, isGuide).commit();
		return this;
	}

	public boolean readIsGuide() {
		return sharedPreferences.getBoolean(IS_GUIDE, false);
	}

	public void saveIsLogin(boolean isLogin) {
		sharedPreferences.edit().putBoolean(IS_LOGIN, isLogin).commit();
	}

	public boolean readIsLogin() {
		return sharedPreferences.getBoolean(IS_LOGIN, false);
	}

	public void saveUserId(String userId) {
		sharedPreferences.edit().putString(USER_ID, userId).commit();
	}

	public String readUserId() {
		// When no id has been saved this returns "0", not an empty string, and
		// O2oApplication.getUserId_2 passes that value on.
		return sharedPreferences.getString(USER_ID, "0");
	}
	public void saveCenterName(String centerName) {
		sharedPreferences.edit().putString(CENTER_NAME, centerName).commit();
	}

	public String readCenterName() {
		return sharedPreferences.getString(CENTER_NAME, "");
	}
	public void saveCenterTel(String centerTel) {
		sharedPreferences.edit().putString(CENTER_TEL, centerTel).commit();
	}

	public String readCenterTel() {
		return sharedPreferences.getString(CENTER_TEL, "");
	}
	public void saveHeadPic(String headPic) {
		sharedPreferences.edit().putString(HEAD_PIC, headPic).commit();
	}

	public String readHeadPic() {
		return sharedPreferences.getString(HEAD_PIC, "");
	}
	public void saveLoginAccount(String loginAccount) {
		sharedPreferences.edit().putString(LOGIN_ACCOUNT, loginAccount).commit();
	}

	public String readLoginAccount() {
		return sharedPreferences.getString(LOGIN_ACCOUNT, "");
	}
	public void saveLoginPass(String loginPass) {
		sharedPreferences.edit().putString(LOGIN_PASS, loginPass).commit();
	}

	public String readLoginPass() {
		return sharedPreferences.getString(LOGIN_PASS, "");
	}

}
