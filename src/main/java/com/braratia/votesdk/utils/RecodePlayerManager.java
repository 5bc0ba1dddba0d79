package com.braratia.votesdk.utils;

import android.media.MediaPlayer;

/**
 * The voice player of the vote screens; destory stops what plays.
 */
public class RecodePlayerManager {
    private static final RecodePlayerManager instance = new RecodePlayerManager();
    private MediaPlayer player;

    public static RecodePlayerManager getInstance() {
        return instance;
    }

    public void destory() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
