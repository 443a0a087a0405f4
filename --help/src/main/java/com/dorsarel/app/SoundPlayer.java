package com.dorsarel.app;

import android.media.MediaPlayer;
import android.net.Uri;

import com.dorsarel.locale.AppContext;

public class SoundPlayer {
    public volatile static SoundPlayer instance;

    public static SoundPlayer getInstance() {
        if (instance == null) {
            synchronized (SoundPlayer.class) {
                if (instance == null) {
                    instance = new SoundPlayer();
                }
            }
        }
        return instance;
    }

    /**
     * Stores the flag and returns it, so it can be used inside an expression.
     */
    public static boolean setPlaying(SoundPlayer soundPlayer, boolean playing) {
        soundPlayer.playing = playing;
        return playing;
    }

    public MediaPlayer player;

    /**
     * A call is ignored while a player is held. The completion listener and the catch block both
     * release and clear it, which lets the next sound play.
     */
    public final void play(Uri uri) {
        if (player != null) {
            return;
        }
        try {
            player = MediaPlayer.create(AppContext.application, uri);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    player.release();
                    player = null;
                }
            });
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
            if (player != null) {
                player.release();
                player = null;
            }
        }
    }

    public boolean playing;

}
