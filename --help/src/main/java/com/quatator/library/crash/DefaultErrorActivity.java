package com.quatator.library.crash;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import com.quatator.library.R;

public final class DefaultErrorActivity extends AppCompatActivity {

    /**
     * Shown only when the config allows a restart and names a restart activity.
     */
    private void onRestartClick(final CaocConfig config, View v) {
        CustomActivityOnCrash.restartApplication(DefaultErrorActivity.this, config);
    }

    /**
     * Re-reads the details from the launching intent on every copy.
     */
    public final void copyErrorDetails() {
        String errorInformation = CustomActivityOnCrash.getAllErrorDetailsFromIntent(this, getIntent());

        final ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        final ClipData clip =
                ClipData.newPlainText(getString(R.string.error_details_clip_label), errorInformation);
        clipboard.setPrimaryClip(clip);
    }

    public final void onCloseClick(final CaocConfig config, View v) {
        CustomActivityOnCrash.closeApplication(DefaultErrorActivity.this, config);
    }

    /**
     * setTheme only affects views inflated afterwards, so the theme check has to come before
     * setContentView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 当前主题缺少所需属性时改用AppCompat主题
        TypedArray typedArray = obtainStyledAttributes(androidx.appcompat.R.styleable.AppCompatTheme);
        if (!typedArray.hasValue(androidx.appcompat.R.styleable.AppCompatTheme_windowActionBar)) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_DarkActionBar);
        }
        // The styled-attribute array must be recycled once read.
        typedArray.recycle();

        setContentView(R.layout.default_error_activity);
        Button restartButton = findViewById(R.id.restart_button);

        final CaocConfig config = CustomActivityOnCrash.getConfigFromIntent(getIntent());

        // With no restart activity, the button keeps its label from the layout and closes the app
        // instead.
        if (config.isShowRestartButton() && config.getRestartActivityClass() != null) {
            restartButton.setText(R.string.restart_app);
            restartButton.setOnClickListener(v -> onRestartClick(config, v));
        } else {
            restartButton.setOnClickListener(v -> onCloseClick(config, v));

        }

        Button moreInfoButton = findViewById(R.id.more_info_button);
        if (config.isShowErrorDetails()) {
            moreInfoButton.setOnClickListener(this::showErrorDetails);
        } else {
            moreInfoButton.setVisibility(View.GONE);
        }

        Integer defaultErrorActivityDrawableId = config.getErrorDrawable();
        ImageView errorImageView = findViewById(R.id.error_image);

        // A null drawable id leaves the image defined in the layout.
        if (defaultErrorActivityDrawableId != null) {
            errorImageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), defaultErrorActivityDrawableId, getTheme()));
        }
    }

    /**
     * The message view exists only once the dialog is shown, so its text size is set after show().
     * A null positive listener just dismisses the dialog.
     */
    public final void showErrorDetails(View v) {
        String errorInformation = CustomActivityOnCrash.getAllErrorDetailsFromIntent(this, getIntent());

        String title = getString(R.string.error_details_title);
        String buttonText = getString(R.string.close);
        String restartText = getString(R.string.copy_to_clipboard);

        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(errorInformation)
                .setPositiveButton(buttonText, null)
                .setNeutralButton(restartText, (dialogInterface, which) -> onCopyDialogButton(dialogInterface, which));

        AlertDialog dialog = builder.show();
        TextView textView = (TextView) dialog.findViewById(android.R.id.message);
        // getDimension already returns pixels, so the PX unit avoids scaling the size twice.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.error_details_text_size));
    }

    public final void onCopyDialogButton(DialogInterface dialog, int which) {
        copyErrorDetails();
        Toast.makeText(this, R.string.copied_to_clipboard, Toast.LENGTH_SHORT).show();
    }
}
