/*
 * Downloads one image on a worker thread, decodes it into a bitmap, stores it on the activity,
 * then posts the activity's init() to its UI handler so the video player is rebuilt with that
 * preview. A malformed URL returns early without posting init(), while an IO failure still posts
 * it, with no new preview.
 */
package com.quatator.robotlife.ui.device.bind_process;

import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class PreviewImageLoader implements Runnable
{
    public String imageUrl;

    public OpenPowerActivity activity;

    public PreviewImageLoader(OpenPowerActivity activity, String imageUrl) {
        this.activity = activity;
        this.imageUrl = imageUrl;
    }

    @Override
    public void run() {
        URL url=null;
        try
        {
            url = new URL(imageUrl);//声明一个URL
        }catch (MalformedURLException e){
            e.printStackTrace();
            // The player set up earlier by refreshConfig, if any, stays as it is.
            return;
        }

        try
        {
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);//设置这个URL连接可用于输入，true为可用
            connection.connect();//打开连接
            InputStream is = connection.getInputStream();//获取输入流
            // BitmapFactory.decodeStream returns null for data it cannot decode, leaving
            // previewBitmap null.
            OpenPowerActivity.setPreviewBitmap(activity, BitmapFactory.decodeStream(is));
            is.close();

            // init() touches views, so it is posted to the main thread rather than run here.
            OpenPowerActivity.getUiHandler(activity).post(new Runnable() {
                @Override
                public void run() {
                    OpenPowerActivity.runInit(activity);
                }
            });

        }
        catch (IOException e)
        {
            e.printStackTrace();
            // Without a preview, init still runs on the UI handler.
            OpenPowerActivity.getUiHandler(activity).post(new Runnable() {
                @Override
                public void run() {
                    OpenPowerActivity.runInit(activity);
                }
            });
        }
    }
}
