/*
 * Downloads one request's URL into a ".tmp" file beside the target path and, when the request asks
 * to resume, keeps a ".info" JSON file holding the total length and ETag so a later run can ask
 * for only the missing bytes. run() calls download(), which chooses a ranged or a full transfer;
 * writeStream then copies the body and posts progress, and download's finally block renames the
 * temp file to the target or deletes it. All listener callbacks are posted to the handler, so they
 * run on its thread. The running flag is shared between threads through synchronized isRunning and
 * stop, and once it is cleared the copy loop gives up at its next chunk.
 */
package com.dorsarel.download;

import android.os.Handler;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.dorsarel.callback2.DebugListener;
import com.dorsarel.callback2.DownloadRequest;
import com.dorsarel.util4.Logger;
import com.dorsarel.util2.MiscUtil;

public class DownloadTask implements Runnable {

    /**
     * Read only by progressTask: when there is no request, progress is reported only while
     * position is below urls.size().
     */
    public List urls;

    public Handler handler;
    public DownloadRequest request;
    public DebugListener listener;
    /**
     * Turns on both the start notification in download and the percent updates in writeStream.
     */
    public boolean progressEnabled;
    /**
     * Used as both the connect and the read timeout; download replaces zero or negative values
     * with 5000 ms.
     */
    public int timeout;

    /**
     * Data from the .info file: the total length recorded by the last full download and that
     * response's ETag, checked against a later partial response.
     */
    public static class ResumeInfo {
        public int contentLength;
        public String etag;

        public ResumeInfo(int contentLength, String etag) {
            this.contentLength = contentLength;
            this.etag = etag;
        }
    }

    /**
     * Passed unchanged to every listener callback; no code here changes it from 0.
     */
    public int position = 0;
    /**
     * Starts true and is only ever cleared by stop, never set back.
     */
    public boolean running = true;
    // 进度条更新
    public int percent = 0;

    /**
     * Posted by writeStream and run later on the handler's thread, so it reads percent as it is
     * then, which may be ahead of the value that caused the post.
     */
    public Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (request != null) {
                listener.onDebug(0, position, percent, null);
            } else {
                if (urls != null && position < urls.size()) {
                    listener.onDebug(0, position, percent, null);
                }
            }
        }
    };

    /**
     * Joins the file's lines without separators and parses the result as JSON. Returns null for a
     * null path, a file that can't be opened or read, empty text, or JSON that fails to parse.
     */
    public final ResumeInfo readResumeInfo(String path) {
        if (null == path) {
            return null;
        }
        String text = null;
        // 从文本中读取resumeInfo
        BufferedReader reader = null;
        try {
            FileInputStream fis = MiscUtil.openExternalInput(path);
            // openExternalInput can return null; text then stays null and the method returns null.
            if (null != fis) {
                reader = new BufferedReader(new InputStreamReader(fis));
                StringBuilder builder = new StringBuilder();
                String readStr = "";
                while ((readStr = reader.readLine()) != null) {
                    builder.append(readStr);
                }
                text = builder.toString();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            MiscUtil.closeWriter(reader);
        }

        if (!TextUtils.isEmpty(text)) {
            try {
                JSONObject jsonObject = new JSONObject(text);
                int contentLength = jsonObject.optInt("contentLength");
                String oldEtag = jsonObject.optString("ETag");
                return new ResumeInfo(contentLength, oldEtag);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Posts to the handler so the listener always runs on its thread; this class uses state 0 for
     * start and progress, -1 for failure and 1 for completion.
     */
    public void notifyListener(final int state, final int position, final int progress, final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onDebug(state, position, progress, message);
            }
        });
    }

    /**
     * Tries a ranged resume only when resume is requested, the temp file exists and the .info file
     * parses; every other case, and some server replies, fall back to a full download over a new
     * connection.
     */
    public final void download(DownloadRequest downloadRequest) {
        Logger.logInfo(downloadRequest.url);
        if (progressEnabled) {
            notifyListener(0, position, 0, null);
        }

        boolean success = false;
        boolean executeNormalDownload = false;
        HttpURLConnection connection = null;

        String infoPath = null;
        // 临时文件路径
        String downloadTmpPath = downloadRequest.path + ".tmp";
        // Creates the target's parent directory so the .tmp and .info files can be written next to
        // the target.
        File direct = new File(downloadRequest.path).getParentFile();
        if (!direct.exists()) {
            direct.mkdirs();
        }
        if (timeout <= 0) {
            timeout = 5000;
        }

        try {
            if (downloadRequest.resume) {
                infoPath = infoPath(downloadRequest.path);
                // 存在缓存文件则尝试续传
                File tmpFile = new File(downloadTmpPath);
                if (tmpFile.exists()) {
                    ResumeInfo info = readResumeInfo(infoPath);
                    if (null != info) {
                        connection = HttpHelper.openConnection(downloadRequest.url, timeout);
                        // A 1500-byte temp file sends "Range: bytes=1500-". An empty temp file
                        // sends no Range, so the server is expected to reply 200 and take the
                        // full-download branch.
                        int existingLength = (int) tmpFile.length();
                        if (existingLength > 0) {
                            connection.addRequestProperty("Range", "bytes=" + existingLength + "-");
                        }
                        connection.connect();
                        int statusCode = connection.getResponseCode();
                        Logger.logInfo("statusCode:" + statusCode);
                        // On 206 with a matching ETag the body is appended from existingLength and
                        // percent is measured against the stored total. A changed ETag, or 416
                        // (range not satisfiable), forces a fresh full download.
                        if (statusCode == HttpURLConnection.HTTP_PARTIAL) {
                            String newETag = connection.getHeaderField("ETag");
                            if (TextUtils.equals(info.etag, newETag)) {
                                Logger.logInfo("ETag一致，执行续传下载");

                                success = writeStream(connection, downloadTmpPath, true, existingLength, info.contentLength);
                            } else {
                                executeNormalDownload = true;
                                Logger.logInfo("ETag不一致");
                            }
                        } else if (statusCode == HttpURLConnection.HTTP_OK) {
                            Logger.logInfo("执行状态码200的一般下载");

                            success = downloadFull(connection, downloadRequest, downloadTmpPath);
                        } else if (statusCode == 416) {
                            // 请求范围不符合，重新完整下载
                            executeNormalDownload = true;
                        } else {
                            // Any other status is logged from the error stream and success stays
                            // false.
                            String error = MiscUtil.readStreamToString(connection.getErrorStream());
                            Logger.logError(error);
                        }
                        // Cleared so the finally block won't disconnect it again and the fallback
                        // can open its own connection.
                        connection.disconnect();
                        connection = null;
                    } else {
                        executeNormalDownload = true;
                    }
                } else {
                    executeNormalDownload = true;
                }
            } else {
                executeNormalDownload = true;
            }
            if (executeNormalDownload) {
                connection = HttpHelper.openConnection(downloadRequest.url, timeout);
                connection.connect();

                int statusCode = connection.getResponseCode();
                Logger.logInfo("statusCode:" + statusCode);
                if (statusCode == HttpURLConnection.HTTP_OK) {
                    success = downloadFull(connection, downloadRequest, downloadTmpPath);
                } else {
                    String error = MiscUtil.readStreamToString(connection.getErrorStream());
                    Logger.logError(error);
                }
                connection.disconnect();
                connection = null;
            }
        } catch (IOException e) {
            // Any exception leaves success false, so the cleanup below treats the attempt as
            // failed.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
                connection = null;
            }
            // 重命名或删除临时文件
            if (downloadRequest.resume) {
                // The .info file is read again here because downloadFull may have rewritten it
                // during this call. A stored length of -1 (unknown) skips the length check; a
                // stored 10000 against a 9990-byte temp file deletes the temp file and marks
                // failure.
                File tmpFile = new File(downloadTmpPath);
                ResumeInfo info = readResumeInfo(infoPath);
                if (success) {
                    // Success counts only when the temp length equals the stored total, if that
                    // total is known. In both branches the .info file is then deleted. After a
                    // failure, the temp and .info files stay for a later resume.
                    if (null != info && info.contentLength >= 0 && info.contentLength != tmpFile.length()) {
                        // 文件不全，要删除临时文件
                        if (tmpFile.exists()) {
                            tmpFile.delete();
                        }
                        // This turns a completed copy into a failure, which reaches the stop and
                        // failure notice below.
                        success = false;
                    } else {
                        if (tmpFile.exists()) {
                            File destFile = new File(downloadRequest.path);
                            if (destFile.exists()) {
                                destFile.delete();
                            }
                            // Any existing destination is deleted first so the temp file takes its
                            // place.
                            tmpFile.renameTo(destFile);
                        }
                    }
                    File file = new File(infoPath);
                    file.delete();
                }
            } else {
                // Without resume there is no .info file: success renames the temp file, failure
                // deletes it.
                if (success) {
                    File tmpFile = new File(downloadTmpPath);
                    if (tmpFile.exists()) {
                        File destFile = new File(downloadRequest.path);
                        if (destFile.exists()) {
                            destFile.delete();
                        }
                        tmpFile.renameTo(destFile);
                    }
                } else {
                    File tmpFile = new File(downloadTmpPath);
                    if (tmpFile.exists()) {
                        tmpFile.delete();
                    }
                }
            }
            // Clearing running makes run's final posted callback skip the completion notice, so
            // the listener gets only this -1 failure.
            if (!success) {
                stop();
                String message = downloadRequest.url + "下载失败";
                notifyListener(-1, position, 0, message);
            }
        }
    }

    /**
     * Synchronized so the download thread sees a stop made on another thread.
     */
    public synchronized boolean isRunning() {
        return running;
    }

    /**
     * Writes the .info file before any body bytes, so an interrupted copy can be resumed later;
     * then writes the temp file from the start with no append.
     */
    public final boolean downloadFull(HttpURLConnection connection, DownloadRequest downloadRequest, String downloadTmpPath) {
        int totalLength = connection.getContentLength();
        if (downloadRequest.resume) {
            // 支持断点续传下载
            String ETag = connection.getHeaderField("ETag");
            JSONObject dataObject = new JSONObject();
            try {
                dataObject.put("contentLength", totalLength);
                dataObject.put("ETag", ETag);

                // Same path that infoPath() builds.
                String infoPath = downloadRequest.path + ".info";
                MiscUtil.writeTextToFile(dataObject.toString(), infoPath, false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return writeStream(connection, downloadTmpPath, false, 0, totalLength);
    }

    /**
     * Copies in 4096-byte chunks. Returns false when stopped or on an IOException and true when
     * the stream ends; whether the file is complete is checked by download against the .info
     * length.
     */
    public final boolean writeStream(HttpURLConnection connection, String downloadTmpPath
            , boolean append, int existingLength, int totalLength) {
        // 用于写文件
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        boolean canceled = false;
        try {
            in = new BufferedInputStream(connection.getInputStream());
            out = new BufferedOutputStream(new FileOutputStream(downloadTmpPath, append));
            byte[] data = new byte[4096];
            int count;
            int postedPercent = 0;
            while ((count = in.read(data)) > 0) {
                // Checked before writing, so a chunk read after stop is dropped.
                if (!isRunning()) {
                    canceled = true;
                    break;
                }

                out.write(data, 0, count);

                // 下载进度
                if (progressEnabled) {
                    // The long cast keeps large files from overflowing int: 1500 existing bytes
                    // plus 4096 read, out of 10000, gives 5596 * 100 / 10000 = 55.
                    existingLength += count;
                    percent = (int) (existingLength * 100l / (long) totalLength);

                    // Posts only when the whole percent changes, which keeps the posts to about
                    // one per percent.
                    if (postedPercent != percent) {
                        handler.post(progressTask);
                        postedPercent = percent;
                    }
                }
            }
            // Flushes the buffered tail; both streams are closed in the finally block even after
            // an error.
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            canceled = true;
        } finally {
            HttpHelper.closeQuietly(in);
            MiscUtil.closeQuietly(out);
        }
        if (canceled) {
            return false;
        }

        return true;
    }

    /**
     * Sidecar path for resume data: target path plus ".info".
     */
    public final String infoPath(String path) {
        return path + ".info";
    }

    /**
     * Synchronized to pair with isRunning; also called by download on failure and by run's final
     * callback.
     */
    public synchronized void stop() {
        running = false;
    }

    /**
     * urls, progressEnabled and timeout are public fields the caller must set before run if they
     * are needed.
     */
    public DownloadTask(Handler handler, DownloadRequest downloadRequest, DebugListener listener) {
        this.handler = handler;
        this.request = downloadRequest;
        this.listener = listener;
    }

    @Override
    public void run() {
        // The final callback is posted after download returns; it reports completion only if
        // nothing has stopped the task, then stops it so a later check sees it finished.
        if (null != request) {
            download(request);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isRunning()) {
                    listener.onDebug(1, position, 0, "下载结束");
                }
                stop();
            }
        });
    }


}
