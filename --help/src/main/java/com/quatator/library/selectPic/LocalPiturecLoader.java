package com.quatator.library.selectPic;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.quatator.library.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class LocalPiturecLoader {
    private static final String[] IMAGE_PROJECTION = {
            MediaStore.Images.Media._ID,//auto_id
            MediaStore.Images.Media.DATA, //图片路径(文件路径)
            MediaStore.Images.Media.DISPLAY_NAME,//图片名字(文件名)
            MediaStore.Images.Media.DATE_ADDED,//创建时间（秒）
            MediaStore.Images.Media.WIDTH,//宽度
            MediaStore.Images.Media.HEIGHT,//高度
            MediaStore.Images.Media.MIME_TYPE,//文件类型image/jpeg
            MediaStore.Images.Media.SIZE//文件大小(byte)
    };
    /**
     * The three placeholders take, in order, the three MIME types in SELECT. Index 6 is MIME_TYPE
     * and index 4 is WIDTH, so rows with no positive width are left out.
     */
    private static final String CONDITION = "(" + IMAGE_PROJECTION[6] + "=? or "
            + IMAGE_PROJECTION[6] + "=? or " + IMAGE_PROJECTION[6] + "=?)"
            + " AND "
            + IMAGE_PROJECTION[4] + ">0";
    /**
     * The number of entries must equal the number of ? in CONDITION.
     */
    private static final String[] SELECT = {"image/jpeg", "image/png", "image/webp"};

    public interface LocalPictureLoadListener {
        void loadComplete(List<LocalPictureBean> images);
    }

    public static void loadPictures(final FragmentActivity activity, final long mMinTime, final LocalPictureLoadListener listener) {
        LoaderManager.getInstance(activity).initLoader(1, null, new LoaderManager.LoaderCallbacks<Cursor>() {
            @Override
            public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                // Only loader id 1 is handled; any other id gets no loader.
                if (id != 1) {
                    return null;
                }
                // Rows come sorted by _ID descending, so the newest inserted rows come first.
                return new CursorLoader(activity,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        IMAGE_PROJECTION, CONDITION,
                        SELECT, IMAGE_PROJECTION[0] + " DESC");
            }

            @Override
            public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
                try {
                    List<LocalPictureBean> images = new ArrayList<>();
                    // A null cursor returns here before the listener is called, so the listener
                    // never fires.
                    if (cursor == null) return;
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();

                        do {
                            // DATE_ADDED is in seconds; multiplying by 1000 compares it with
                            // mMinTime in milliseconds (5 s becomes 5000). An mMinTime of 0 keeps
                            // every row.
                            long time = cursor.getLong(cursor.getColumnIndexOrThrow(IMAGE_PROJECTION[3])) * 1000;
                            if (time >= mMinTime) {
                                String path = cursor.getString(cursor.getColumnIndexOrThrow(IMAGE_PROJECTION[1]));

                                String mimeType = cursor.getString(cursor.getColumnIndexOrThrow(IMAGE_PROJECTION[6]));

                                int width = 0;
                                int height = 0;
                                // A null MIME type throws here. The catch below only prints it,
                                // and the listener is not called.
                                if (mimeType.startsWith("image")) {
                                    width = cursor.getInt(cursor.getColumnIndexOrThrow(IMAGE_PROJECTION[4]));
                                    height = cursor.getInt(cursor.getColumnIndexOrThrow(IMAGE_PROJECTION[5]));
                                }
                                LocalPictureBean pictureBean = new LocalPictureBean(path, mimeType, width, height);
                                LogUtil.logDebugTagged("picture", path + "---" + time + "---" + mMinTime);
                                images.add(pictureBean);
                            }
                        } while (cursor.moveToNext());
                        listener.loadComplete(images);
                    } else {
                        listener.loadComplete(images);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onLoaderReset(Loader<Cursor> loader) {

            }
        });
    }
}
