/*
 * Copies a local image or video file into the shared media collection on Android 10 (API 29) and
 * above, under the DCIM relative path. Each method guesses the MIME type from the file name,
 * inserts a MediaStore row, streams the file bytes into that row's URI and shows a toast on
 * success. On an IOException the inserted row is deleted, so no empty entry stays behind. Below
 * API 29 both methods return without doing anything.
 */
package com.quatator.robotlife.uitils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.FileUtils;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLConnection;

public class MediaUtils {

    public static void saveImageToGallery(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String name = file.getName();
            // Maps the file extension to a MIME type, e.g. "photo.png" gives "image/png"; an
            // unknown extension yields null, which is stored as the MIME type.
            String type = URLConnection.getFileNameMap().getContentTypeFor(name);
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, type);
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
            // RELATIVE_PATH exists only from API 29, which the version check above guarantees.
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM);

            ContentResolver contentResolver = context.getContentResolver();
            // insert returns null when the provider refuses the row, and then nothing is copied.
            Uri uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);

            if (uri != null) {
                try (OutputStream outputStream = contentResolver.openOutputStream(uri);
                     FileInputStream inputStream = new FileInputStream(file)) {

                    // Copies the whole file into the row; try-with-resources closes both streams
                    // even when the copy throws.
                    FileUtils.copy(inputStream, outputStream);

                    inputStream.close();
                    outputStream.close();
                    ToastUtils.showToast(UIUtils.getStringRes(R.string.Ja));
                } catch (IOException e) {
                    e.printStackTrace();
                    // Removing the half-written row keeps a broken entry out of the gallery.
                    contentResolver.delete(uri, null, null);
                }
            }
        }
    }

    public static void saveVideoToGallery(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String name = file.getName();
            String type = URLConnection.getFileNameMap().getContentTypeFor(name);
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, type);
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM);

            ContentResolver contentResolver = context.getContentResolver();
            // Videos go into the Video collection but use the same DCIM relative path as images.
            Uri uri = contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);

            if (uri != null) {
                // Opens the new row in write mode; the descriptor and both streams are closed by
                // try-with-resources in reverse order.
                try (ParcelFileDescriptor fileDescriptor = contentResolver.openFileDescriptor(uri, "w");
                     FileOutputStream fileOutputStream = new FileOutputStream(fileDescriptor.getFileDescriptor());
                     FileInputStream fileInputStream = new FileInputStream(file)) {

                    byte[] buffer = new byte[8192];
                    int len;
                    // Copies in 8 KB chunks until read returns -1 at end of file.
                    while ((len = fileInputStream.read(buffer)) > 0) {
                        fileOutputStream.write(buffer, 0, len);
                    }

                    fileInputStream.close();
                    fileOutputStream.close();
                    fileDescriptor.close();
                    ToastUtils.showToast(UIUtils.getStringRes(R.string.Ia));
                } catch (IOException e) {
                    e.printStackTrace();
                    contentResolver.delete(uri, null, null);
                }
            }
        }
    }

}
