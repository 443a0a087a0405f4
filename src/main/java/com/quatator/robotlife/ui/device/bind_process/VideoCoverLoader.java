/*
 * Downloads a picture over HTTP on a worker thread, decodes it into a bitmap and stores it as the
 * activity's video cover. It then posts the activity's init onto its UI handler. A malformed URL
 * or an IO error also posts init, so the player is still built, without a cover.
 */
package com.quatator.robotlife.ui.device.bind_process;

import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class VideoCoverLoader implements Runnable {
    public String url;
    public DistributionNetworkActivity activity;

    public VideoCoverLoader(DistributionNetworkActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run() {
        URL myUrl = null;
        try {
            myUrl = new URL(this.url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            postInitVideo();
            return;
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) myUrl.openConnection();// 创建HttpURLConnection对象
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            // The cover is stored before init is posted, so the rebuilt player picks it up;
            // decodeStream returns null for data it cannot decode.
            DistributionNetworkActivity.setVideoCover(activity, BitmapFactory.decodeStream(is));
            is.close();
            DistributionNetworkActivity.getUiHandler(activity).post(new Runnable() {
                @Override
                public void run() {
                    DistributionNetworkActivity.initVideo(activity);
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            postInitVideo();
        }
    }

    private void postInitVideo() {
        DistributionNetworkActivity.getUiHandler(activity).post(new Runnable() {
            @Override
            public void run() {
                DistributionNetworkActivity.initVideo(activity);
            }
        });
    }

}
