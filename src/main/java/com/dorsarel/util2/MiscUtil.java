/*
 * Static helpers for hit-testing points against segments and quadrilaterals, decoding sampled,
 * scaled and EXIF-rotated bitmaps, stream, file and reflection work, and device feature checks.
 * The stream reader reuses byte buffers held in the SessionManager buffer store, which carries
 * shared state between calls. Feature checks read a per-index flag from the current device's
 * RobotInfo. When that flag is -1 they fall back to configuration, a resource integer or a
 * software-version comparison. The bitmap cache path helper lazily fills the static cacheRoot and
 * bitmapCacheDir fields.
 */
package com.dorsarel.util2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import com.dorsarel.observable.BufferStore;
import com.dorsarel.device.DeviceManager;
import com.dorsarel.device2.DeviceBean2;
import com.dorsarel.locale.AppContext;
import com.dorsarel.util4.Logger;
import com.dorsarel.map2.SettingsModel;
import com.dorsarel.model.RobotInfo;
import com.dorsarel.lib.common.callback.ResultCallback;
import com.dorsarel.lib.livi.a8.R;
import com.dorsarel.lib.web.WebMainWebActivity;
import com.dorsarel.reflect.ClassRegistry;
import com.dorsarel.reflect.LibNames;
import com.dorsarel.service.CallbackTask;
import com.dorsarel.session.SessionManager;
import com.dorsarel.ui.base.PageActions;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.data.ConfigHolder;
import app.data.ResourceStrings;

public class MiscUtil {
    
    /* 计算两点间距离 */
    public static double distance(float fx, float fy, float tx, float ty) {
        // Euclidean distance: from (0,0) to (3,4), dx=3 and dy=4, so the result is sqrt(25)=5.
        float dx = tx - fx;
        float dy = ty - fy;
        return Math.sqrt(dx * dx + dy * dy);
    }

    /* 点积公式 */
    public static float dotProduct(float ox, float oy, float ax, float ay, float bx, float by) {
        // Dot product of vectors O→A and O→B; it is positive when the angle at O is under 90
        // degrees, e.g. O(0,0), A(1,0), B(1,1) gives 1.
        float oax = ax - ox;
        float oay = ay - oy;
        float obx = bx - ox;
        float oby = by - oy;
        return oax * obx + oay * oby;
    }

    /**
     * 点击是否在四边形内
     * @param ax   四边形顶点 A 的 x 轴坐标
     * @param ay   四边形顶点 A 的 y 轴坐标
     * @param bx   四边形顶点 B 的 x 轴坐标
     * @param by   四边形顶点 B 的 y 轴坐标
     * @param cx   四边形顶点 C 的 x 轴坐标
     * @param cy   四边形顶点 C 的 y 轴坐标
     * @param dx   四边形顶点 D 的 x 轴坐标
     * @param dy   四边形顶点 D 的 y 轴坐标
     * @param px   要判断的点的 x 坐标（手指点击的位置）
     * @param py   要判断的点的 y 坐标（手指点击的位置）
     * @return     点击了是否在四边形内,true在内，false不在内
     */
    public static boolean isPointInQuad(
            float ax, float ay,
            float bx, float by,
            float cx, float cy,
            float dx, float dy,
            float px, float py) {
        // Tests AB·AP, AD·AP, CD·CP and CB·CP with strict > 0, so for a rectangle with corners in
        // order A, B, C, D the point must be strictly inside, and a point on an edge gives 0 and
        // fails. Square A(0,0) B(1,0) C(1,1) D(0,1) with P(0.5,0.5) gives 0.5 for all four, so
        // true.
        return dotProduct(ax, ay, bx, by, px, py) > 0 &&
                dotProduct(ax, ay, dx, dy, px, py) > 0 &&
                dotProduct(cx, cy, dx, dy, px, py) > 0 &&
                dotProduct(cx, cy, bx, by, px, py) > 0;
    }

    /* 判断点 (bx, by) 是否在线段 (x, y)-(ax, ay) 的 offset 范围内 */
    public static boolean isPointNearSegment(float x, float y, float ax, float ay, float bx, float by, float offset) {
        // Segment ends are (x, y) and (ax, ay) and the tested point is (bx, by); being within
        // offset of either end returns true before any line math.
        double dst;
        if ((dst = distance(x, y, bx, by)) < offset)
            return true;

        if ((dst = distance(ax, ay, bx, by)) < offset)
            return true;

        //line
        double slope = 1;
        double yFactor;
        double intercept;
        // Builds the line through both ends as slope*X + yFactor*Y + intercept = 0, with separate
        // cases for vertical and horizontal segments; plugging (x, y) into the general case gives
        // zero.
        if (x == ax) {
            intercept = -x;
            yFactor = 0;
        } else if (y == ay) {
            intercept = -y;
            yFactor = 1;
            slope = 0;
        } else {
            slope = y - ay;
            yFactor = ax - x;
            intercept = x * ay - y * ax;
        }
        // The signed line value divided by sqrt(slope² + yFactor²) is the perpendicular distance,
        // so comparing squares avoids the root. Segment (0,0)-(10,0), point (5,2), offset 3: value
        // 2, and 4 is not above 9, so it continues.
        dst = (bx * slope + by * yFactor + intercept);
        if ((dst * dst) > ((slope * slope + yFactor * yFactor) * offset * offset)) {
            return false;
        }

        // Both dot products positive means the foot of the perpendicular lies strictly between the
        // ends; in the example above each equals 50, so true.
        return ((bx - x) * (ax - x) + (by - y) * (ay - y)) > 0
                && ((bx - ax) * (x - ax) + (by - ay) * (y - ay)) > 0;
    }

    /* 计算图片压缩因子 */
    public static int calculateInSampleSize(BitmapFactory.Options opts, int reqWidth, int reqHeight) {
        // Dimensions come from a prior bounds-only decode. reqHeight acts as a target pixel count,
        // giving ceil(sqrt(w*h/reqHeight)); reqWidth gives min(floor(w/reqWidth),
        // floor(h/reqWidth)), or 128 when it is -1.
        final double w = opts.outWidth, h = opts.outHeight, rw = reqWidth, rh = reqHeight;
        int inDensityFactor = (reqHeight != -1) ? (int) Math.ceil(Math.sqrt(w * h / rh)) : 1;
        int inWidthFactor = (reqWidth != -1) ? (int) Math.min(Math.floor(w / rw), Math.floor(h / rw)) : 128;
        // With both requests -1 the size is 1; with only reqHeight it is the density factor; with
        // reqWidth set it is the larger of the two factors.
        int sampleSize = inWidthFactor >= inDensityFactor
                ? ((reqHeight == -1 && reqWidth == -1) ? 1 : (reqWidth != -1 ? inWidthFactor : inDensityFactor))
                : inDensityFactor;
        int potSampleSize;
        // Up to 8 rounds up to a power of two, above 8 up to a multiple of 8. A 4000×3000 image
        // with target 1,000,000 gives ceil(sqrt(12))=4, which stays 4; a factor of 10 becomes 16.
        if (sampleSize <= 8) {
            potSampleSize = 1;
            while (potSampleSize < sampleSize) {
                potSampleSize <<= 1;
            }
        } else potSampleSize = (sampleSize + 7) / 8 * 8;

        return potSampleSize;
    }

    /* 获取字节缓冲流 */
    public static byte[] readStreamBytes(InputStream ism, int capacity) {
        byte[] rbuf, buf;
        try {
            // The 4096-byte read chunk and the growable data buffer are reused across calls under
            // the keys "readBuf" and "dataBuf", and are reallocated only when missing or too
            // small.
            BufferStore readCache = SessionManager.getInstance();
            rbuf = (byte[]) readCache.getBuffer("readBuf");
            if (rbuf == null || rbuf.length < 4096) {
                rbuf = new byte[4096];
                readCache.setBuffer("readBuf", rbuf);
            }
            BufferStore dataCache = SessionManager.getInstance();
            buf = (byte[]) dataCache.getBuffer("dataBuf");
            if (buf == null || buf.length < capacity) {
                buf = new byte[capacity];
                dataCache.setBuffer("dataBuf", buf);
            }

            byte[] bytes;
            int pos = 0;
            int cnt;
            // Stops when read returns 0 or -1; capacity is only a starting size, not a limit.
            while ((cnt = ism.read(rbuf)) > 0) {
                pos += cnt;
                // Grows before the chunk is copied at pos - cnt, to max(twice the size, pos), and
                // stores the larger array back for later calls. With capacity 4096 and a full
                // first read, pos reaches 4096 and the buffer grows to 8192.
                if (pos >= buf.length) {
                    BufferStore growCache = SessionManager.getInstance();
                    // 至少扩容到能放下已读取的数据
                    int newCapacity = Math.max(buf.length * 2, pos);
                    bytes = (byte[]) growCache.getBuffer("dataBuf");
                    if (bytes == null || bytes.length < newCapacity) {
                        bytes = new byte[newCapacity];
                        growCache.setBuffer("dataBuf", bytes);
                    }
                    System.arraycopy(buf, 0, bytes, 0, buf.length);
                    buf = bytes;
                }
                System.arraycopy(rbuf, 0, buf, pos - cnt, cnt);
            }
            // Copies into an array of exactly pos bytes, so the caller never holds the shared
            // buffer.
            bytes = new byte[pos];
            System.arraycopy(buf, 0, bytes, 0, pos);
            buf = bytes;
        } catch (Exception e) {
            // Any read failure returns null; the stream is closed in every case, success included.
            buf = null;
            e.printStackTrace();
        } finally {
            closeQuietly(ism);
        }
        return buf;
    }

    public static Bitmap decodeSampledBitmap(String pathname, Bitmap.Config config, int reqMaxWidth, int reqMaxHeight, boolean isZoomOut) {
        Bitmap bitmap;
        Bitmap newBitmap = null;
        BufferedInputStream bis = null;
        try {
            // First decode with inJustDecodeBounds = true to check dimensions
            final BitmapFactory.Options opts = new BitmapFactory.Options();
            int reqWidth = 0, reqHeight = 0;
            // Without a positive reqMaxWidth there is no sampling or scaling and the image decodes
            // at full size; reqMaxHeight defaults to reqMaxWidth.
            if (reqMaxWidth > 0) {
                reqWidth = reqMaxWidth;
                reqHeight = (reqMaxHeight <= 0 ? reqWidth : reqMaxHeight);
                opts.inJustDecodeBounds = true;
                // Reads only the dimensions; the sample size then targets reqWidth*reqHeight
                // pixels, or four times that when isZoomOut, leaving the exact shrink to the
                // matrix step below.
                BitmapFactory.decodeFile(pathname, opts);

                // Calculate inSampleSize
                opts.inSampleSize = isZoomOut ? MiscUtil.calculateInSampleSize(opts, -1, reqWidth * reqHeight * 4) : MiscUtil.calculateInSampleSize(opts, -1, reqWidth * reqHeight);
                opts.inJustDecodeBounds = false;
            }

            opts.inPreferredConfig = config;
            bis = new BufferedInputStream(new FileInputStream(pathname));
            bitmap = BitmapFactory.decodeStream(bis, null, opts);

            if (isZoomOut && reqWidth > 0) {
                reqHeight = reqHeight > 0 ? reqHeight : reqWidth;
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                // Scales so the pixel count matches reqWidth*reqHeight while keeping the aspect
                // ratio. A 1000×1000 request on a 2000×1500 decode: 1000 over sqrt(3,000,000)≈1732
                // gives scale ≈0.577, about 1155×866.
                double area = Math.sqrt(reqWidth * reqHeight);
                double bitmapArea = Math.sqrt(width * height);
                if (bitmapArea > area) {
                    float scale = (float) (area / bitmapArea);
                    Matrix matrix = new Matrix();
                    matrix.setScale(scale, scale);
                    newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    bitmap.recycle();
                    bitmap = null;
                }
            }

            Bitmap finalBitmap = newBitmap == null ? bitmap : newBitmap;
            ExifInterface exif = null;
            try {
                exif = new ExifInterface(pathname);
            } catch (IOException e) {
                e.printStackTrace();
                Logger.logInfo("获取档案错误");
            }
            int degree = 0;
            if (null != exif) {
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
                if (orientation != -1) {
                    // Only the three rotate tags give a non-zero angle; mirrored or other tags, or
                    // no tag, leave the image unrotated.
                    switch (orientation) {
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            degree = 90;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            degree = 180;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_270:
                            degree = 270;
                            break;
                        default:
                            degree = 0;
                            break;
                    }
                }
            }
            if (degree == 0) {
                newBitmap = finalBitmap;
            } else {
                /*
                 * 针对相片有旋转问题的处理方式
                 * 如果拍摄方向的旋转角度不等于0，就按该角度旋转图片
                 */
                Matrix matrix = new Matrix();
                matrix.postRotate(degree);
                newBitmap = Bitmap.createBitmap(finalBitmap, 0, 0, finalBitmap.getWidth(), finalBitmap.getHeight(), matrix, true);
            }
        } catch (Exception e) {
            // Any exception while decoding, scaling or rotating returns null; the stream is closed
            // regardless.
            e.printStackTrace();
            newBitmap = null;
        } finally {
            closeStream(bis);
        }
        return newBitmap;
    }


    public static Bitmap decodeResource(Context context, int resId) {
        InputStream ism = null;
        Bitmap bm = null;
        try {
            final BitmapFactory.Options opts = new BitmapFactory.Options();
            // A null preferred config leaves the pixel format to the decoder; any failure returns
            // null with the stream still closed.
            opts.inPreferredConfig = null;
            opts.inPreferQualityOverSpeed = true;

            ism = context.getResources().openRawResource(resId);
            bm = BitmapFactory.decodeStream(ism, null, opts);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeStream(ism);
        }
        return bm;
    }

    /* 通过反射创建实例 */
    public static Object createInstance(LibNames lib, String className) {
        Object instance = null;
        try {
            // Needs a public no-argument constructor; a class the registry does not return, or any
            // reflective failure, gives null.
            Class<?> clazz = ClassRegistry.getInstance().loadClass(lib, className);
            if (clazz != null) {
                instance = clazz.newInstance();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return instance;
    }

    public static Object getSingletonInstance(LibNames lib, String className) {
        Object instance = null;
        try {
            Class<?> clazz = ClassRegistry.getInstance().loadClass(lib, className);
            if (clazz != null) {
                // Calls a public static no-argument getInstance; a missing class or any failure
                // gives null.
                Method method = clazz.getMethod("getInstance");
                instance = method.invoke(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return instance;
    }

    /* 关闭资源 */
    public static void closeQuietly(Closeable closeable) {
        // Null is ignored and an IOException on close is printed, not thrown; closeStream and
        // closeWriter below behave identically.
        try {
            if (closeable != null)
                closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void closeStream(Closeable closeable) {
        try {
            if (closeable != null)
                closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void closeWriter(Closeable closeable) {
        try {
            if (closeable != null)
                closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static FileInputStream openExternalInput(String path) throws FileNotFoundException {
        FileInputStream fis = null;
        // Returns null, rather than throwing, when external storage is not mounted or the file
        // does not exist.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File file = new File(path);
            if (file.exists()) {
                fis = new FileInputStream(file);
            }
        }
        return fis;
    }

    public static FileOutputStream openExternalOutput(String path, boolean isOverWrite) throws FileNotFoundException {
        FileOutputStream fos = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // isOverWrite is passed as FileOutputStream's append argument, so true appends and
            // false truncates; null when external storage is not mounted.
            fos = new FileOutputStream(path, isOverWrite);
        }
        return fos;
    }

    public static String readStreamToString(InputStream ism) {
        BufferedReader reader = null;
        String content = null;
        try {
            reader = new BufferedReader(new InputStreamReader(ism, "utf-8"));
            String line;
            StringBuilder sb = new StringBuilder();
            // readLine drops line terminators and none are added back, so "a\nb" becomes "ab".
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            content = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(reader);
        }
        return content;
    }

    public static boolean writeTextToFile(String text, String filepath, boolean isOverWrite) {
        // Null or empty text returns false without opening the file.
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        BufferedWriter writer = null;
        boolean isSuccess = false;
        try {
            // If openExternalOutput returns null the writer constructor throws, which the last
            // catch turns into false; true is set only after flush succeeds.
            writer = new BufferedWriter(new OutputStreamWriter(openExternalOutput(filepath, isOverWrite)));
            writer.write(text);
            writer.flush();
            isSuccess = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeWriter(writer);
        }
        return isSuccess;
    }

    public static void openWebPage(PageActions page, String url, String title) {
        Bundle bundle = new Bundle();
        // A null url does nothing. The page first gets to handle the "MainWeb" action of the web
        // library, and only when it returns false is WebMainWebActivity started with the same
        // loadUrl and title bundle.
        if (url != null) {
            bundle.putString("loadUrl", url);
            bundle.putString("title", title);
            if (!page.handleAction(LibNames.WEB, "MainWeb", bundle)) {
                try {
                    page.navigateTo(WebMainWebActivity.class, bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /* 打开拨号界面 */
    public static boolean dial(Context context, String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in. FLAG_ACTIVITY_NEW_TASK lets
        // a non-Activity context start it; returns false if startActivity throws, such as when no
        // app handles the intent.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 根据类名获取路由类名
     * 
     * @param className 类名
     * @return String 路由类名
     */
    public static String getRouterClassName(String className) {
        // Builds a nested-class binary name: "Foo" becomes "com.dorsarel.router.Foo$Classes".
        className = className + "$Classes";
        return "com.dorsarel.router." + className;
    }

    /**
     * 不支持的功能
     * 
     * @return null
     */
    public static CallbackTask unimplemented() {
        // Only logs; callers receive null instead of a task and must handle that.
        Logger.logInfo("暂未实现 主线程实现方法，调用api时可以使用 Api.get() " + "只需在Impl实现，如果要用Api.get(ILifePage)，请检查 ApiBuilder 是否实现");
        return null;
    }

    /**
     * 不支持的功能
     * 
     * @return null
     */
    public static CallbackTask unimplementedWithCallback(ResultCallback callback) {
        Logger.logInfo("暂未实现");
        // Reports code -2 and the message to the callback before returning null, so callback must
        // not be null.
        callback.onResult(-2, "暂未实现", null);
        return null;
    }

    /* 判断是否支持8号功能 */
    public static boolean isFeature8On() {
        // 获取当前设备
        DeviceBean2 device = DeviceManager.getInstance().getCurrentDevice();
        if (device == null) {
            return false;
        }
        // No current device means off. The flag list needs at least nine entries for index 8;
        // otherwise getFlag gives -1 and the config default decides, and any other flag value than
        // 1 means off.
        int fl = MiscUtil.getFlag(ResourceStrings.getCurrentDevice().getRobotInfo(device), 8);
        if (fl == -1) {
            return ((SettingsModel) ConfigHolder.getConfig()).defaultFeature8;
        }
        return fl == 1;
    }

    /* 判断是否支持7号功能 */
    public static boolean isFeature7On() {
        // 获取当前设备
        DeviceBean2 device = DeviceManager.getInstance().getCurrentDevice();
        if (device == null) {
            return false;
        }
        int fl = MiscUtil.getFlag(ResourceStrings.getCurrentDevice().getRobotInfo(device), 7);
        if (fl == -1) {
            // Without a flag, the feature counts as on unless the resource integer equals 2.
            return AppContext.application.getResources().getInteger(R.integer.a) != 2;
        }
        return fl == 1;
    }

    /* 判断是否支持3号功能 */
    public static boolean isFeature3On() {
        // 获取当前设备
        DeviceBean2 device = DeviceManager.getInstance().getCurrentDevice();
        if (device == null) {
            return false;
        }
        int fl = MiscUtil.getFlag(ResourceStrings.getCurrentDevice().getRobotInfo(device), 3);
        // The fallback needs both the config default and a resource integer other than 2; unlike
        // features 7 and 8, any flag of 1 or more counts as on.
        if (fl == -1) {
            return ((SettingsModel) ConfigHolder.getConfig()).defaultFeature3 && AppContext.application.getResources().getInteger(R.integer.a) != 2;
        } else {
            return fl >= 1;
        }
    }

    public static boolean isFeatureSupported(DeviceBean2 device, int featureIndex) {
        RobotInfo robotInfo = ResourceStrings.getCurrentDevice().getRobotInfo(device);
        int fl = MiscUtil.getFlag(robotInfo, featureIndex);
        // A -1 flag falls back to the software version: indexes 1, 4, 5 and 6 need at least the
        // listed version, 10 is always off, and any other index is on; version 4.9 passes index 4
        // because 9 beats 8.
        if (fl == -1) {
            // 未获取设备标记则通过版本号确定
            String version = robotInfo.softwareVersion;
            switch (featureIndex) {
                case 1:
                    return isVersionAtLeast(version, "2.0.2");
                case 4:
                    return isVersionAtLeast(version, "4.8.6");
                case 5:
                    return isVersionAtLeast(version, "5.0.6");
                case 6:
                    return isVersionAtLeast(version, "5.5.0");
                case 10:
                    return false;
                default:
                    return true;
            }
        } else {
            return fl == 1;
        }
    }

    public static int getFlag(RobotInfo rbb, int fidx) {
        // -1 means no flag: fanLevels is null or has fidx or fewer entries.
        return rbb.fanLevels != null && rbb.fanLevels.length > fidx ? rbb.fanLevels[fidx] : -1;
    }

    public static boolean isVersionAtLeast(String version, String target) {
        return compareVersion(version, target) >= 0;
    }

    public static int compareVersion(String version, String target) {
        try {
            // Compares dot-separated numbers part by part; a missing part counts as -1, so "2.0"
            // ranks below "2.0.0". A null or non-numeric part makes the result -1, so
            // isVersionAtLeast then returns false.
            String[] va1 = version.split("\\."), va2 = target.split("\\.");
            int len = Math.max(va1.length, va2.length);
            for (int i = 0; i < len; i++) {
                int n1 = (i < va1.length) ? Integer.parseInt(va1[i]) : -1;
                int n2 = (i < va2.length) ? Integer.parseInt(va2[i]) : -1;
                if (n1 > n2) return 1;
                if (n1 < n2) return -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
        return 0;
    }

    public static String getBitmapCachePath(Context context, String url) {
        // ".jpg" is checked before ".png", and a url containing neither gets no extension.
        String format = url.contains(JPG) ? JPG : (url.contains(PNG) ? PNG : "");
        // The directory is computed and created once; after that bitmapCacheDir is reused and the
        // context ignored. cacheRoot comes from the context cache directory only while still null.
        if (bitmapCacheDir == null) {
            if (cacheRoot == null) {
                cacheRoot = context.getCacheDir().getPath();
            }
            bitmapCacheDir = cacheRoot + File.separator + "bitmap";
            File mkdir = new File(bitmapCacheDir);
            if (!mkdir.exists()) {
                mkdir.mkdirs();
            }
        }
        // The file name is the 32-character MD5 hex of the url plus the chosen extension.
        final String md5 = md5(url);
        return bitmapCacheDir + File.separator + md5 + format;
    }

    public static String md5(String s) {
        String sign;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset. Each byte becomes two lowercase hex
            // digits, zero-padded, so 0x0A gives "0a".
            digest.update(s.getBytes());
            byte[] messageDigest = digest.digest();
            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (int i = 0; i < messageDigest.length; i++) {
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                if (h.length() == 1)
                    hexString.append('0');
                hexString.append(h);
            }
            sign = hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            // If MD5 is unavailable, the decimal String hashCode is used instead.
            sign = String.valueOf(s.hashCode());
        }
        return sign;
    }

    private static final String JPG = ".jpg", PNG = ".png";
    /**
     * Static and shared by all callers; cacheRoot and bitmapCacheDir are filled by
     * getBitmapCachePath and never recomputed there once non-null.
     */
    public static String tempPath, cacheRoot, bitmapCacheDir;

}
