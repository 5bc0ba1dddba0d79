package com.obtelor.android.project.readKids.service;

import com.obtelor.android.project.readKids.service.login.CheckAccountGetJIDData;
import com.obtelor.android.project.readKids.service.login.SharePreferenceParamsManager;

/**
 * Second preference store of the chat side; the server configuration is kept by
 * SharePreferenceParamsManager.
 */
public class PreferencesManager {
    private static final PreferencesManager instance = new PreferencesManager();

    public static PreferencesManager getInstance() {
        return instance;
    }

    /** The audio mode (AudioManager) that voice messages play in. */
    public void setAudioMode(int mode) {
        preferences().edit().putInt("audio_mode", mode).commit();
    }

    /** Keeps the unsent text of the chat with jid; one draft at a time. */
    public void setLastChatContent(String jid, String text) {
        preferences().edit().putString("last_chat_people", jid).putString("last_chat_content", text).commit();
    }

    /** The contact of the kept draft, "" when there is none. */
    public String getLastChatPeople() {
        return preferences().getString("last_chat_people", "");
    }

    public String getLastChatContent() {
        return preferences().getString("last_chat_content", "");
    }

    private static android.content.SharedPreferences preferences() {
        return android.preference.PreferenceManager.getDefaultSharedPreferences(com.android.lzdevstructrue.application.LZApplication.getAppContext());
    }

    public void saveServerConfig(CheckAccountGetJIDData data) {
        SharePreferenceParamsManager.getInstance().saveServerConfig(data);
    }
}
