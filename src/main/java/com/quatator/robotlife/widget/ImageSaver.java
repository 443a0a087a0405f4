/*
 * Writes a bitmap as a JPEG into the shared Pictures folder and reports the result with a toast.
 * save stores the context, bitmap and name in fields. It then writes at once or, before Android Q
 * and without storage permission, asks for that permission with request code 1. The host Activity
 * must forward its permission result to onRequestPermissionsResult, which then writes using those
 * stored fields. From Q on the file goes through a MediaStore insert; earlier versions write
 * straight to the public Pictures directory.
 */
package com.quatator.robotlife.widget;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.quatator.robotlife.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageSaver {
    public Context context;
    public Bitmap bitmap;
    public String fileName;


    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1, the one save uses, is handled; a denial shows a toast and the image
        // is not written.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                saveImage();
            } else {
                Toast.makeText(context, R.string.Ua, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public final void saveImage() {
        try {
            OutputStream output;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);

                // A null Uri from the insert is turned into an IOException so it ends in the same
                // failure toast as other write errors.
                Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                if (uri != null) {
                    output = context.getContentResolver().openOutputStream(uri);
                } else {
                    throw new IOException("Failed to create new MediaStore record.");
                }
            } else {
                File picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                File imageFile = new File(picturesDir, fileName);
                output = new FileOutputStream(imageFile);
            }

            boolean saved;
            try {
                // Quality is 100. The stream is closed in finally even if compress or flush
                // throws, and an IOException from either reaches the catch below.
                saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
                output.flush();
            } finally {
                output.close();
            }

            Toast.makeText(context, saved ? R.string.y : R.string.b2, Toast.LENGTH_SHORT).show();

        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(context, R.string.b2, Toast.LENGTH_SHORT).show();
        }
    }

    public void save(Context context, Bitmap bitmap, String fileName) {
        this.context = context;
        this.bitmap = bitmap;
        this.fileName = fileName;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // On this path context must be an Activity, otherwise the cast throws
                // ClassCastException.
                ActivityCompat.requestPermissions((Activity) context,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        1);
            } else {
                saveImage();
            }
        } else {
            saveImage();
        }
    }
}
