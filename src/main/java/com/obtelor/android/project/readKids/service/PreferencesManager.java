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
        android.preference.PreferenceManager.getDefaultSharedPreferences(com.android.lzdevstructrue.application.LZApplication.getAppContext())
                .edit().putInt("audio_mode", mode).commit();
    }

    public void saveServerConfig(CheckAccountGetJIDData data) {
        SharePreferenceParamsManager.getInstance().saveServerConfig(data);
    }
}
