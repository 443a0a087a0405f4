package com.quatator.robotlife.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.quatator.library.base.BaseActivity;
import com.quatator.library.utils.CallPhoneUtils;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.databinding.ActivityCustomerCenterBinding;
import com.quatator.robotlife.uitils.ColorUtils;
import com.quatator.robotlife.uitils.ToastUtils;

public class CustomerCenterActivity extends BaseActivity {

    public ActivityCustomerCenterBinding binding;

    public String phone;
    public String email;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.l);
        binding = DataBindingUtil.setContentView(this, R.layout.l);
        // getStringExtra gives null when the caller left an extra out; both values are used as
        // given.
        phone = getIntent().getStringExtra("phone");
        email = getIntent().getStringExtra("email");

        initView();
    }

    private void initView() {
        binding.titleView.setTitle(UIUtils.getStringRes(R.string.l9));
        // The mail domain depends on the app flavour
        binding.tvAccount.setText(email + ColorUtils.pickTextByAppType(
                "@vendor-a.example", "@vendor-b.example", "@vendor-c.example"));
        binding.tvRowTwo.setText(phone);
        binding.llRowTwo.setOnClickListener(this::callPhone);
        // Only the arrow copies the address; the account text itself gets no click listener here.
        binding.ivArrow.setOnClickListener(this::copyEmail);

        // The footer opens the QR code screen, which is started without extras.
        binding.llFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomerCenterActivity.this.startActivity(new Intent(CustomerCenterActivity.this,
                        EnterpriceWechatActivity.class));
            }
        });
    }

    private void callPhone(View view) {
        CallPhoneUtils.openDialer(this, phone);
    }

    private void copyEmail(View view) {
        // Copies the bare email field, without the flavour domain appended in tvAccount.
        UIUtils.copyToClipboard(email);
        ToastUtils.showToastById(R.string.G2);
    }

}
