package com.dorsarel.app;

import android.net.Uri;

import com.dorsarel.callback2.DebugListener;
import com.dorsarel.toast.Toaster;

import java.io.File;

/**
 * Plays the file at path on status 1 and toasts desc on -1. Other codes are ignored. Both handled
 * cases clear the playing flag first.
 */
public class PlayCallback implements DebugListener {
    public final SoundPlayer player;
    public final String path;

    public PlayCallback(SoundPlayer soundPlayer, String fileName) {
        this.player = soundPlayer;
        this.path = fileName;
    }

    @Override
    public void onDebug(int statusCode, int he, int le, String desc) {
        switch (statusCode) {
            case 1: {
                SoundPlayer.setPlaying(player, false);
                player.play(Uri.fromFile(new File(path)));
                break;
            }
            case -1: {
                SoundPlayer.setPlaying(player, false);
                Toaster.instance.showMessage(desc, android.widget.Toast.LENGTH_SHORT);
                break;
            }
        }
    }
}
