/*
 * Owns at most one MediaPlayer, together with the id of the message it plays and that message's
 * Listener. play always resets first, which releases the old player and fires the old listener's
 * onStop. It then starts the new file, unless the id is the one already playing, so tapping a
 * playing message stops it. Completion and errors also end in reset.
 */
package com.obtelor.android.project.readKids.utils;

import android.media.MediaPlayer;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * Plays one voice message at a time and remembers which, so that its row can show it playing.
 */
public class ChatMediaPlayer {
    public interface Listener {
        void onPlaying();

        void onStop();
    }

    private MediaPlayer player;
    private Listener listener;
    /**
     * -1 marks nothing playing. checkIsPlaying also requires a live player, so after reset no id
     * matches.
     */
    private long playingId = -1;

    public boolean checkIsPlaying(long id) {
        return player != null && playingId == id;
    }

    /** Stops what plays; playing the same message again only stops it. */
    public void play(String path, long id, Listener l) {
        // This is read before reset, because reset clears playingId.
        boolean same = checkIsPlaying(id);
        reset();
        if (same) {
            return;
        }
        try {
            player = new MediaPlayer();
            player.setDataSource(path);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    reset();
                }
            });
            // prepare blocks until the file is ready. If prepare or start throws, the catch resets
            // without calling l, because listener is set only after a successful start.
            player.prepare();
            player.start();
            playingId = id;
            listener = l;
            l.onPlaying();
        } catch (Exception e) {
            reset();
        }
    }

    public void reset() {
        if (player != null) {
            player.release();
            player = null;
        }
        playingId = -1;
        if (listener != null) {
            // listener is cleared before onStop, so a listener that calls reset or play from
            // onStop does not get onStop twice.
            Listener stopped = listener;
            listener = null;
            stopped.onStop();
        }
    }

    public void destory() {
        reset();
    }

    /** The speaker icon of a playing row blinks. */
    public void startAnimation(View view) {
        // Fades between full and 30% opacity every 500 ms, back and forth, until stopAnimation
        // clears it.
        AlphaAnimation blink = new AlphaAnimation(1f, 0.3f);
        blink.setDuration(500);
        blink.setRepeatMode(Animation.REVERSE);
        blink.setRepeatCount(Animation.INFINITE);
        view.startAnimation(blink);
    }

    public void stopAnimation(View view) {
        view.clearAnimation();
    }
}
