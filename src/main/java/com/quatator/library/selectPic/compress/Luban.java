package com.quatator.library.selectPic.compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.quatator.library.utils.ImageUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * Image compression: scales the image into maxWidth x maxHeight (keeping its rotation) and lowers
 * the quality until the file fits maxSize KB. Output goes to the app's cache dir.
 */
public class Luban {

    public interface CompressListener {
        void onComplete(String path);

        void onError(Throwable e);
    }

    public final Context context;
    public final File source;
    public int maxSize = 200;
    public int maxWidth = 1080;
    public int maxHeight = 1920;
    public int gear = 3;
    public Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;

    public Luban(Context context, File source) {
        this.context = context.getApplicationContext();
        this.source = source;
    }

    public static Luban compress(Context context, File file) {
        return new Luban(context, file);
    }

    /**
     * Compresses on a worker thread; the listener is called on the main thread.
     */
    public static void compress(Context context, String path, CompressListener listener) {
        Luban luban = new Luban(context, new File(path));
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                File file = luban.compressNow();
                main.post(() -> listener.onComplete(file.getAbsolutePath()));
            } catch (Throwable e) {
                main.post(() -> listener.onError(e));
            }
        }, "luban").start();
    }

    public Luban setMaxSize(int maxSizeKb) {
        this.maxSize = maxSizeKb;
        return this;
    }

    public Luban setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
        return this;
    }

    public Luban setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        return this;
    }

    public Luban setCompressFormat(Bitmap.CompressFormat format) {
        this.compressFormat = format;
        return this;
    }

    public Luban putGear(int gear) {
        this.gear = gear;
        return this;
    }

    public Observable<File> asObservable() {
        return Observable.fromCallable(this::compressNow)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public File compressNow() throws Exception {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getAbsolutePath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IllegalArgumentException("not an image: " + source);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (bounds.outWidth / (options.inSampleSize * 2) >= maxWidth
                || bounds.outHeight / (options.inSampleSize * 2) >= maxHeight) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IllegalArgumentException("cannot decode " + source);
        }
        float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        if (scale < 1f) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }
        int rotation = ImageUtil.readImageRotation(source.getAbsolutePath());
        if (rotation != 0) {
            bitmap = ImageUtil.rotateBitmap(bitmap, rotation);
        }
        int quality = 90;
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        if (!bitmap.compress(compressFormat, quality, stream)) {
            throw new IllegalStateException("cannot compress " + source);
        }
        while (stream.size() / 1024 > maxSize && quality > 10) {
            quality -= 10;
            stream.reset();
            bitmap.compress(compressFormat, quality, stream);
        }
        String suffix = compressFormat == Bitmap.CompressFormat.PNG ? ".png" : compressFormat == Bitmap.CompressFormat.JPEG ? ".jpg" : ".webp";
        File out = new File(context.getCacheDir(), "luban_" + System.currentTimeMillis() + suffix);
        try (FileOutputStream fos = new FileOutputStream(out)) {
            stream.writeTo(fos);
        }
        return out;
    }
}
