package com.quatator.library.base;

import android.os.Environment;

/**
 * Paths are computed once at class load from the external storage root. Directory paths end with
 * "/", so names can be appended directly. Nothing here creates the directories.
 */
public class PathConfig {
    public static final String externalStorageDir = Environment.getExternalStorageDirectory().toString();

    public static final String rootDir = externalStorageDir + "/umouse_robot/";

    public static final String cacheDir = rootDir + "cache/";
    public static final String imageDir = cacheDir + "image/";
    public static final String videoCacheDir = cacheDir + "video/";

    public static final String crashDir = rootDir + "crash/";
    public static final String crashLogFile = crashDir + "crash.log";

    public static final String tempDir = rootDir + "temp/";
    public static final String tempVideoDir = tempDir + "video/";
    public static final String tempAudioDir = tempDir + "audio/";

    public static final String channelDir = rootDir + "channell/";


}
