/*
 * Keeps the signed-in account in the app's default SharedPreferences, reached through one lazily
 * created process-wide instance. Each setter writes one key and commits it at once. Each string
 * getter returns "" when its key is absent, so callers test for empty strings rather than null.
 * isAccountConfig and getJIDPrefix build their answers from the stored password, login name and
 * full JID, so those setters must run before either can report a configured account.
 */
package com.obtelor.android.project.readKids.service.login;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.android.lzdevstructrue.application.LZApplication;

public class AccountManager {
    /**
     * volatile so that the double-checked creation in getInstance hands other threads a fully
     * built instance.
     */
    private static volatile AccountManager accountManager;
    /**
     * Used only as the monitor for creating the instance; its contents are never read.
     */
    private final static Byte[] LOCK = {'a'};

    /**
     * Preference key names. Renaming one leaves any value already saved under the old name
     * unreachable.
     */
    private static final String SELF_FULL_JID = "myself_full_jid";
    private static final String SELF_JID = "myself_jid";
    private static final String SELF_DISPLAY_NAME = "myself_display_name";
    private static final String ACCOUNT_PASSWORD_KEY = "account_password";
    private static final String ACCOUNT_PASSWORD_KEY_TAMP = "account_password_tamp";
    private static final String Server_at = "Server_at";
    private static final String ACCOUNT_USERNAME_KEY = "account_username";
    private static final String ISCHARGE = "ISCHARGE";
    private static final String SELF_LOGIN_ANDROID = "STClient";
    private static final String First_Install_Flag = "First_Install_Flag";

    /**
     * Bound once, when the instance is built, so the application context from LZApplication must
     * exist before the first getInstance call.
     */
    private SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(LZApplication.getAppContext());

    /**
     * The outer null check skips the lock once the instance exists. The inner check, inside the
     * lock, stops two threads that both saw null from each building an instance.
     */
    public static AccountManager getInstance() {
        if (null == accountManager) {
            synchronized (LOCK) {
                if (null == accountManager) {
                    accountManager = new AccountManager();
                }
            }
        }
        return accountManager;
    }

    private AccountManager() {
    }

    /**
     * Overwrites the JID, display name, password, server and username keys with empty strings
     * instead of removing them, so their getters return "" and isAccountConfig becomes false. The
     * login count and ISCHARGE keys are left as they are.
     */
    public void clear() {
        sharedPreferences.edit().putString(SELF_FULL_JID, "").commit();
        sharedPreferences.edit().putString(SELF_JID, "").commit();
        sharedPreferences.edit().putString(SELF_DISPLAY_NAME, "").commit();
        sharedPreferences.edit().putString(ACCOUNT_PASSWORD_KEY, "").commit();
        sharedPreferences.edit().putString(ACCOUNT_PASSWORD_KEY, "").commit();
        sharedPreferences.edit().putString(ACCOUNT_PASSWORD_KEY_TAMP, "").commit();
        sharedPreferences.edit().putString(ACCOUNT_PASSWORD_KEY_TAMP, "").commit();
        sharedPreferences.edit().putString(Server_at, "").commit();
        sharedPreferences.edit().putString(ACCOUNT_USERNAME_KEY, "").commit();
        CheckAccountGetJIDData checkAccountGetJIDData = new CheckAccountGetJIDData();
        checkAccountGetJIDData.setBytalkjid("");
        checkAccountGetJIDData.setChatServerIP("");
        checkAccountGetJIDData.setChatServerPort("");
        checkAccountGetJIDData.setChatServerDomain("");

    }

    /**
     * Returns "" if the ISCHARGE key has never been written.
     */
    public String getIscharge() {
        return sharedPreferences.getString(ISCHARGE, "");
    }

    /**
     * 获取登录次数
     */
    public int getLoginCounts() {
        // Stored under the First_Install_Flag key and returns 0 when nothing has been saved, for
        // example on a fresh install.
        return sharedPreferences.getInt(First_Install_Flag, 0);
    }

    public void setLoginCounts(int loginCount) {
        sharedPreferences.edit().putInt(First_Install_Flag, loginCount).commit();
    }

    public String getSelfJID() {
        // Reads the full-JID key, while getBytalkjid reads the separate SELF_JID key; the two
        // values are set on their own.
        return sharedPreferences.getString(SELF_FULL_JID, "");
    }

    public void setSelfJID(String selfJID) {
        sharedPreferences.edit().putString(SELF_FULL_JID, selfJID).commit();
    }

    public String getBytalkjid() {
        return sharedPreferences.getString(SELF_JID, "");
    }

    public void setBytalkjid(String bytalkjid) {
        sharedPreferences.edit().putString(SELF_JID, bytalkjid).commit();
    }

    public String getSelfDisplayName() {
        return sharedPreferences.getString(SELF_DISPLAY_NAME, "");
    }

    public void setSelfDisplyName(String displayName) {
        sharedPreferences.edit().putString(SELF_DISPLAY_NAME, displayName).commit();
    }

    public String getLoginPWD() {
        return sharedPreferences.getString(ACCOUNT_PASSWORD_KEY, "");
    }

    public void setLoginPWD(String loginPWD) {
        sharedPreferences.edit().putString(ACCOUNT_PASSWORD_KEY, loginPWD).commit();
    }

    public String getLoginPWDBAK() {
        return sharedPreferences.getString(ACCOUNT_PASSWORD_KEY_TAMP, "");
    }

    public void setLoginPWDBAK(String loginPWD) {
        sharedPreferences.edit().putString(ACCOUNT_PASSWORD_KEY_TAMP, loginPWD).commit();
    }

    public String getLoginName() {
        return sharedPreferences.getString(ACCOUNT_USERNAME_KEY, "");
    }

    public void setLoginName(String userName) {
        // userName must be non-null. Full-width at signs are turned into ASCII '@' before saving,
        // so "kid＠host" is stored as "kid@host" and later JID handling sees only one form.
        if (userName.indexOf("＠") != -1) {
            userName = userName.replace("＠".charAt(0), '@');
        }
        sharedPreferences.edit().putString(ACCOUNT_USERNAME_KEY, userName).commit();
    }

    public String getLoginAT() {
        return sharedPreferences.getString(Server_at, "");
    }

    /**
     * Despite the parameter name, the value is stored under the Server_at key and comes back from
     * getLoginAT.
     */
    public void setLoginAT(String username) {
        sharedPreferences.edit().putString(Server_at, username).commit();
    }

    /**
     * 判断是不是有账户信息
     */
    public boolean isAccountConfig() {
        // True only when both the stored password and the stored login name are non-empty; a
        // stored JID alone does not count.
        boolean noPwd = getLoginPWD().equals("");
        boolean noname = getLoginName().equals("");
        return !noPwd && !noname;
    }

    public String getLoginDevice() {
        // Returns a fixed device tag and reads nothing from preferences.
        return SELF_LOGIN_ANDROID;
    }

    public String getJIDPrefix() {
        String jid = getSelfJID();
        String jidPrefix = null;
        if (jid.indexOf("@") != -1) {
            int p = jid.indexOf("@");
            jidPrefix = jid.substring(0, p);
        }
        return jidPrefix;
    }
}
