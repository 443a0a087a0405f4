/*
 * Shows an invitation email preview built from an InviteSendEmailBean.EntityData passed through
 * the intent by start(). onCreate binds the layout, reads the extra, then fills five template
 * lines and two contact addresses.
 */
package com.quatator.robotlife.ui.notify;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.quatator.library.base.BaseActivity;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.InviteSendEmailBean;
import com.quatator.robotlife.databinding.ActivityInviteEmailShowBinding;

public class InviteEmailShowActivity extends BaseActivity {
    public ActivityInviteEmailShowBinding binding;

    public InviteSendEmailBean.EntityData inviteData;


    private void initData() {
        // The "invite" key must match the one start() writes.
        inviteData = (InviteSendEmailBean.EntityData) getIntent().getSerializableExtra("invite");
    }

    private void initView() {
        if (inviteData != null) {
            try {
                binding.tvTemplateLine0.setText(inviteData.getTemplate().get(0));
                binding.tvTemplateLine3.setText(inviteData.getTemplate().get(3));
                binding.tvTemplateLine4.setText(inviteData.getTemplate().get(4));

                // 只显示模板中占位符之前的部分
                String line1 = inviteData.getTemplate().get(1);
                // For example, "Hello {name}" is shown as "Hello ". A line with no brace is shown
                // whole.
                binding.tvTemplateLine1.setText(line1.contains("{") ? line1.substring(0, line1.indexOf("{")) : line1);
                binding.tvTemplateLine2.setText(inviteData.getTemplate().get(2).substring(0, inviteData.getTemplate().get(2).indexOf("{")));
                binding.tvServiceEmail.setText(inviteData.getConfig_email().getSevice_email());
                binding.tvSupportEmail.setText(inviteData.getConfig_email().getSupport_email());
            } catch (Exception ignored) {

            }

        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before initView writes to it, which is why it comes first.
        binding =  DataBindingUtil.setContentView(this, R.layout.activity_invite_email_show);
        initData();
        initView();
    }

    public static void start(Context context, InviteSendEmailBean.EntityData entityData) {
        Intent intent = new Intent(context, InviteEmailShowActivity.class);
        intent.putExtra("invite", entityData);
        context.startActivity(intent);
    }


}
