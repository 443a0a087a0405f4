// Stand-in for GSYVideoPlayer's GSYVideoManager: keeps the players that play.
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

public class GSYVideoManager {
    private static final Set<StandardGSYVideoPlayer> PLAYERS = Collections.newSetFromMap(new WeakHashMap<>());

    /**
     * The library has no register method; here the set is filled only by startPlayLogic.
     */
    public static void register(StandardGSYVideoPlayer player) {
        PLAYERS.add(player);
    }

    public static void releaseAllVideos() {
        List<StandardGSYVideoPlayer> players = new ArrayList<>(PLAYERS);
        PLAYERS.clear();
        for (StandardGSYVideoPlayer player : players) {
            player.release();
        }
    }
}
