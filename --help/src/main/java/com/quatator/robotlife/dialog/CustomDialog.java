package com.quatator.robotlife.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quatator.robotlife.R;

public class CustomDialog extends Dialog {
    public ProgressBar progressBar;
    public TextView messageView;
    public String message;

    /**
     * The layout is set in the constructor, so the views exist before show(). message is still
     * null at that point.
     */
    public CustomDialog(Context context) {
        //主题定义Dialog的样式
        super(context, R.style.c);
        //加载Dialog界面布局
        initView();
    }

    public final void initView() {
        setContentView(R.layout.K1);
        messageView = findViewById(R.id.Cb);
        progressBar = findViewById(R.id.Q8);
        messageView.setText(message);
        //获取当前Dialog所在的窗体
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            //设置窗体透明度
            WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
            layoutParams.alpha = 0.9f;
            dialogWindow.setAttributes(layoutParams);
            //点击外部可取消
            this.setCanceledOnTouchOutside(true);
            //不可取消
            this.setCancelable(false);
        }
    }

    /**
     * Back dismisses only while showing. Returning true for every key stops all key events from
     * reaching the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && isShowing()) {
            dismiss();
        }
        return true;
    }


}
