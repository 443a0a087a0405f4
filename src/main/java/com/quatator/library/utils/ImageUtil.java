/*
 * Prepares a local image for upload. compressImage subsamples the image while decoding, corrects
 * EXIF rotation, shrinks it toward about 100 KB and writes it as a JPEG under PathConfig.tempDir.
 * The helpers run in that order: readImageRotation reads the angle, rotateBitmap applies it,
 * scaleBitmap resizes by per-axis factors and saveBitmap writes the file at quality 80. Any
 * failure in compressImage falls back to returning the input path.
 */
package com.quatator.library.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;

import com.quatator.library.base.PathConfig;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {
    public static String compressImage(String imgPath) {
        try {
            LogUtil.logInfoTagged("test", "beigin" + ":" + imgPath);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the dimensions into outWidth and outHeight, without
            // allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imgPath, options);
            int width = options.outWidth;
            int height = options.outHeight;

            double sampleSize = 1.0;
            final int maxWidth = 400;
            final int maxHeight = 400;
            // Halves both sides while each half stays at least 400, doubling the sample size each
            // time. For example, 3000x2000 goes to 1500x1000 (2), then 750x500 (4), then stops
            // because 375 < 400, giving inSampleSize 4. An image under 800 on either side keeps
            // sample size 1.
            while ((width / 2 >= maxWidth) && (height / 2 >= maxHeight)) {
                width /= 2;
                height /= 2;
                sampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inDither = true;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            options.inSampleSize = (int) sampleSize;

            // The second pass decodes the pixels at the chosen sample size. An undecodable file
            // gives null here, and the exception this causes in rotateBitmap lands in the catch,
            // so imgPath is returned.
            Bitmap bitmap = BitmapFactory.decodeFile(imgPath, options);
            // The int angle widens to float for rotateBitmap; the rotation step runs even when the
            // angle is 0.
            float imageRotation = readImageRotation(imgPath);
            bitmap = rotateBitmap(bitmap, imageRotation);

            //压缩后的小图片尺寸
            double desiredSize = 100.0;

            // This in-memory encoding only measures the size; these bytes are never written out.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;

            // 质量设定为最高值
            bitmap.compress(format, 100, baos);
            byte[] bytes = baos.toByteArray();

            // 计算当前大小与目标大小的比例
            double currentSize = bytes.length / 1024;
            // bytes.length / 1024 is integer division, so the size is in whole kilobytes. A factor
            // below 1 is clamped so small images are never enlarged.
            double factor = currentSize / desiredSize;
            if (factor < 1) {
                factor = 1;
            }
            //这里采用平均缩放
            double x = bitmap.getWidth() / Math.sqrt(factor);
            double y = bitmap.getHeight() / Math.sqrt(factor);
            // x and y divide each side by the square root of factor, shrinking the area by factor.
            // For example, a 400 KB encoding gives factor 4, so 750x500 becomes 375x250.
            Bitmap scaled = scaleBitmap(bitmap, x, y);

            // The current time in milliseconds makes each call's file name distinct unless two
            // calls fall in the same millisecond.
            String uploadName = PathConfig.tempDir + System.currentTimeMillis() + "info.jpg";
            boolean saved = saveBitmap(scaled, uploadName, format);
            // Only the scaled copy is recycled, and only after saving, since the path rather than
            // the bitmap is returned.
            scaled.recycle();
            LogUploadUtils.logDebug("bitmap Recycle----compressBitmap-------recycle");
            // If saving fails, the original uncompressed path is returned instead.
            if (saved) {
                LogUtil.logInfoTagged("test", "true" + "-b1" + ":" + uploadName);
                return uploadName;
            } else {
                LogUtil.logInfoTagged("test", "false" + "-b1" + ":" + imgPath);
                return imgPath;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imgPath;
    }

    /**
     * Maps the EXIF orientation tag to degrees. Only ROTATE_90, ROTATE_180 and ROTATE_270 give
     * non-zero results; normal, missing, flipped or transposed orientations and an unreadable file
     * all give 0.
     */
    public static int readImageRotation(String imgPath) {
        ExifInterface exifInterface;
        try {
            exifInterface = new ExifInterface(imgPath);
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
        //获取图片的旋转角度，有的图片本身带有旋转角度，需要纠正
        int rotation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        int rotationInDegrees = 0;
        //如果图片本身带有旋转角度，在这里进行纠正
        //因为在加载进来的时候没有进行角度纠正，这里直接在图片处理的时候就行角度纠正
        switch (rotation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                rotationInDegrees = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                rotationInDegrees = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                rotationInDegrees = 270;
                break;
        }
        return rotationInDegrees;
    }

    /**
     * 调整图片角度，ORIENTATION_ROTATE_90等
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, float rotationAngleDegree) {
        Matrix matrix = new Matrix();
        matrix.reset();
        matrix.setRotate(rotationAngleDegree);
        // Drawing through the rotation matrix swaps width and height for 90 and 270 degrees; the
        // filter flag smooths the rotated pixels.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 保存bitmap到文件
     */
    public static boolean saveBitmap(Bitmap bitmap, String filepath, Bitmap.CompressFormat compressFormat) {
        // Returns false for a null bitmap or empty path, and also when the file cannot be opened,
        // compression fails or closing fails.
        if (bitmap == null || TextUtils.isEmpty(filepath)) {
            return false;
        }
        FileOutputStream fos = null;
        try {
            // Passing false for append truncates any existing file at filepath.
            fos = new FileOutputStream(filepath, false);
            if (!bitmap.compress(compressFormat, 80, fos)) return false;
        } catch (FileNotFoundException e) {
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    // A return inside finally overrides the earlier result, so a close failure
                    // reports false even after a successful write.
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 缩放bitmap
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, double newWidth, double newHeight) {
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // Each factor is target over current size on that axis, e.g. 375 / 750 = 0.5.
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, (int) width, (int) height, matrix, true);
    }
}
