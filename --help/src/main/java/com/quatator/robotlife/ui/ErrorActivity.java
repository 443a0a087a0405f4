package com.quatator.robotlife.ui;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.quatator.library.base.BaseActivity;
import com.quatator.library.base.Config;
import com.quatator.library.crash.CaocConfig;
import com.quatator.library.crash.CustomActivityOnCrash;
import com.quatator.robotlife.R;
import com.quatator.robotlife.databinding.ActivityErrorBinding;
import com.quatator.robotlife.uitils.LogUploadUtils;
import com.quatator.robotlife.uitils.ToastUtils;

public class ErrorActivity extends BaseActivity {

    public ActivityErrorBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.F, null, false);
        setContentView(binding.getRoot());

        final CaocConfig config = CustomActivityOnCrash.getConfigFromIntent(getIntent());

        //Get the error detail, which will be used in the Error Activity
        final String errorDetails = CustomActivityOnCrash.getAllErrorDetailsFromIntent(this, getIntent());

        // The details are logged before the delayed upload is scheduled, so the upload that
        // follows can include them.
        LogUploadUtils.logDebug(" -----------crash--------");
        LogUploadUtils.logDebug(errorDetails);
        LogUploadUtils.uploadLogDirDelayed(Config.URL.crashReportUrl, "Android崩溃日志上报");

        //Close/restart button logic:
        binding.messageText.setOnClickListener(v -> restartApp(config, v));

        //在对话框中查看错误详情
        binding.titleText.setOnClickListener(v -> showDetailsDialog(errorDetails, v));
    }

    /**
     * 将字符串复制到剪切板
     *
     * @param text 需要复制的内容
     */
    public final void copyToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(getString(com.quatator.library.R.string.b), text);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * The View argument is unused; the signature only matches the click lambda.
     */
    public final void restartApp(CaocConfig config, View v) {
        CustomActivityOnCrash.restartApplication(ErrorActivity.this, config);
    }

    /**
     * dialog and which are unused, and the dialog still closes after the neutral button.
     */
    public final void copyAndToast(String errorDetails, DialogInterface dialog, int which) {
        copyToClipboard(errorDetails);
        ToastUtils.showToast(getString(R.string.Ta));
    }

    public final void showDetailsDialog(String errorDetails, View v) {
        AlertDialog dialog = new AlertDialog.Builder(ErrorActivity.this)
                .setTitle(getString(R.string.Y4))
                .setMessage(errorDetails)
                .setPositiveButton(getString(R.string.l), null)
                .setNeutralButton(getString(R.string.X4), (d, w) -> copyAndToast(errorDetails, d, w))
                .show();
        // Looked up only after show(), because the dialog's message view exists only once it has
        // been shown.
        TextView textView = dialog.findViewById(android.R.id.message);
        // getDimension already returns pixels, so the size is applied in px to avoid scaling it a
        // second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(com.quatator.library.R.dimen.a));
    }
}
