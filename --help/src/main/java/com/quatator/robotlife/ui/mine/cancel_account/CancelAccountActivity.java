package com.quatator.robotlife.ui.mine.cancel_account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.quatator.library.base.BaseActivity;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.UserInfoBean;
import com.quatator.robotlife.databinding.ActivityCancelAccountBinding;
import com.quatator.robotlife.widget.TitleView;

/**
 * First step of account cancellation: shows what cancelling removes, and on confirm goes on to
 * CancelAccountVerifyActivity with the same user info.
 */
public class CancelAccountActivity extends BaseActivity {
    public static String EXTRA_DATA = "data";
    public ActivityCancelAccountBinding binding;
    public UserInfoBean.DataEntity userInfo;

    public static void start(Context context, UserInfoBean.DataEntity userInfo) {
        Intent starter = new Intent(context, CancelAccountActivity.class);
        starter.putExtra(EXTRA_DATA, userInfo);
        context.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_cancel_account);
        binding.setLifecycleOwner(this);
        userInfo = (UserInfoBean.DataEntity) getIntent().getSerializableExtra(EXTRA_DATA);
        binding.titleView.setClickListener(new TitleView.CallBack() {
            @Override
            public void onBackClick() {
                finish();
            }
        });
        binding.btnConfirm.setOnClickListener(v -> {
            CancelAccountVerifyActivity.start(this, userInfo);
            finish();
        });
    }
}
