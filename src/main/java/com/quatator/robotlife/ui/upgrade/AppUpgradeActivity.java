/*
 * Shows the upgrade screen for the VersionInfoBean passed under the "data" extra, downloads the
 * APK in a background task and hands it to the system installer. The canFinish flag gates both
 * back press and finish(). Once a download starts, or when is_force_update is 2, the screen cannot
 * be left until onPostExecute sets canFinish again and finishes. deleteOldApk must run before
 * startDownload because it assigns apkFile, the download target. The download starts from onCreate
 * as soon as version info is present, and the button starts it again.
 */
package com.quatator.robotlife.ui.upgrade;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.databinding.DataBindingUtil;

import com.quatator.library.base.BaseActivity;
import com.quatator.library.utils.LogUtil;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.VersionInfoBean;
import com.quatator.robotlife.databinding.ActivityAppUpgradeBinding;

import java.io.File;
import java.io.IOException;

public class AppUpgradeActivity extends BaseActivity {
    private ActivityAppUpgradeBinding binding;
    private File apkFile;
    private DownloadTask downloadTask;
    private boolean canFinish = true;
    private VersionInfoBean.DataEntity versionInfo;

    public static void start(Context context, VersionInfoBean.DataEntity versionBean) {
        Intent starter = new Intent(context, AppUpgradeActivity.class);
        starter.putExtra("data", versionBean);
        context.startActivity(starter);
    }

    @Override
    public void onBackPressed() {
        if (canFinish) {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        if (canFinish) {
            super.finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_upgrade);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_app_upgrade);
        // initData runs first because initView reads versionInfo.
        initData();
        initView();

    }

    private void initData() {
        Intent intent = getIntent();
        versionInfo = (VersionInfoBean.DataEntity) intent.getSerializableExtra("data");
        if (versionInfo == null) return;
        // A value of 2 hides the back button and blocks finishing for the whole life of the
        // screen; other values only block it while downloading.
        if (versionInfo.getIs_force_update() == 2) {
            binding.titleView.setBackVisible(false);
            canFinish = false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            deleteOldApk();
            startDownload();
        } else {
            deleteOldApk();
            startDownload();
        }
    }

    private void initView() {
        binding.button.setOnClickListener(this::onUpgradeClick);
        String text = String.format(UIUtils.getString(R.string.current_version), getInstalledVersionName());
        binding.textView4.setText(text);
        binding.mediumTextView.setText(String.format(UIUtils.getString(R.string.latest_version), versionInfo.getLatest_version_desc()));
        String description = versionInfo.getDescription();
        if (TextUtils.isEmpty(description)) {
            binding.textView3.setVisibility(View.GONE);
        } else {
            binding.textView3.setVisibility(View.VISIBLE);
            // Literal "/n" sequences in the description become real line breaks.
            String des = description.replaceAll("/n", "\n");
            binding.textView3.setText(des);
        }
    }

    private void onUpgradeClick(View view) {
        startDownload();
    }

    /**
     * Returns an empty string if this package's info cannot be found.
     */
    private String getInstalledVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    @Override
    public void onDestroy() {
        // stopRequested is returned from the progress callback, so downloadFile leaves its loop at
        // the next report. cancel(true) also interrupts the task; a cancelled AsyncTask runs
        // onCancelled instead of onPostExecute.
        if (downloadTask != null) {
            downloadTask.stopRequested = true;
            downloadTask.cancel(true);
        }
        super.onDestroy();
    }

    /**
     * Hides the button, disables back and blocks finish until onPostExecute runs.
     */
    private void startDownload() {
        binding.progressBar.setVisibility(View.VISIBLE);
        binding.button.setVisibility(View.GONE);
        binding.titleView.setBackVisible(false);
        canFinish = false;
        downloadTask = new DownloadTask();
        downloadTask.execute(versionInfo.getUpgrade_url());

    }

    public class DownloadTask extends AsyncTask<String, Integer, Boolean> {

        @Override
        public void onPreExecute() {
        }

        @Override
        public Boolean doInBackground(String... params) {
            // Spaces are stripped from the URL. A null URL becomes "", which fails URL parsing
            // inside downloadFile, and the download returns false.
            return UpgradeUtils.downloadFile(mContext, params[0] != null ? params[0].replaceAll(" ", "") : "",
                    apkFile,
                    new UpgradeUtils.DownloadCallback() {
                        @Override
                        public boolean onProgress(int progress, int bytesRead, int totalBytes) {
                            publishProgress(new Integer[]{progress, bytesRead, totalBytes});
                            // Returning true tells downloadFile to stop reading and delete the
                            // partial file.
                            return stopRequested;
                        }
                    });
        }

        @Override
        public void onPostExecute(Boolean result) {
            // On a failed download no installer is opened, but the screen is still unlocked and
            // finished.
            if (result) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//如果SDK版本 >= 24
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    try {
                        String[] args = {"chmod", "777", apkFile.getPath()};
                        ProcessBuilder processBuilder = new ProcessBuilder(args);
                        processBuilder.start();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // The authority is the package name plus ".fileprovider"; getUriForFile throws
                // unless a provider with exactly this authority is declared.
                Uri uriForFile = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(UIUtils.getContext(), UIUtils.getPackageName() + ".fileprovider", apkFile) : Uri.fromFile(apkFile);
                intent.setDataAndType(uriForFile, "application/vnd.android.package-archive");
                startActivity(intent);
            }
            // Must be set before finish(), or the overridden finish() would ignore the call.
            canFinish = true;
            finish();
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            // values[0] is the percentage computed by downloadFile.
            binding.progressBar.setProgress(values[0]);

        }

        /**
         * volatile because onDestroy writes it on the main thread while the callback reads it on
         * the background thread.
         */
        private volatile boolean stopRequested;


    }

    public final void deleteOldApk() {
        try {
            // The target is lefant.apk in the app-specific external "myApk" directory; any
            // exception is only printed.
            apkFile = new File(getExternalFilesDir("myApk"), "lefant.apk");
            if (apkFile.exists()) {//存在了就 删除
                apkFile.delete();
                LogUtil.d(TAG, "file is deleted");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
