package com.quatator.robotlife.ui.mine;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.quatator.library.base.BaseActivity;
import com.quatator.robotlife.R;
import com.quatator.robotlife.databinding.ActivityEnterpriceWechatBinding;
import com.quatator.robotlife.widget.ImageSaver;

public class EnterpriceWechatActivity extends BaseActivity {

    /**
     * One saver per activity, so the permission result below reaches the same instance that
     * saveQrCode used.
     */
    public final ImageSaver imageSaver = new ImageSaver();
    public ActivityEnterpriceWechatBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.E);
        binding.wechatText.setOnClickListener(this::saveQrCode);
    }

    public final void saveQrCode(View view) {
        // Decoded from resources on every tap; nothing is cached between saves.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.j4);
        imageSaver.save(this, bitmap, "vendor-b企业微信.jpg");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The saver only sees permission results through this forwarding.
        imageSaver.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
