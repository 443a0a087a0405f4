/*
 * Shows support contacts passed in through start(): a phone number and an email address whose
 * domain suffix depends on the app type. It offers a dial button, a copy-to-clipboard button and a
 * link to a web feedback page. The phone row is hidden unless the stored country code is "86".
 * Each onResume asks the server for the unread feedback count and shows or hides the indicator in
 * imageView3.
 */
package com.quatator.robotlife.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.quatator.library.base.BaseActivity;
import com.quatator.library.base.Config;
import com.quatator.library.framwork.net.RestClient;
import com.quatator.library.framwork.net.callback.JsonSuccess;
import com.quatator.library.utils.CallPhoneUtils;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.library.utils.UIUtils;
import com.quatator.library.utils.ViewUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.FeedBackBeans;
import com.quatator.robotlife.databinding.ActivityProblemFeedbackBinding;
import com.quatator.robotlife.uitils.ColorUtils;
import com.quatator.robotlife.uitils.H5PagesMapConfigsUitils;
import com.quatator.robotlife.uitils.ToastUtils;

public class ProblemFeedbackActivity extends BaseActivity {

    public ActivityProblemFeedbackBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(UIUtils.getColor(R.color.bar_background));
        getWindow().setNavigationBarColor(UIUtils.getColor(R.color.bar_background));

        setContentView(R.layout.activity_problem_feedback);
        // The data-binding call sets the content view again, so the views on screen are the ones
        // held by binding.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_problem_feedback);
        initView();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The count is fetched again on each resume, so coming back from the feedback page updates
        // the indicator.
        fetchUnreadCount();
    }

    private void initData() {

        Intent intent = getIntent();
        // The keys "phone" and "email" must match the extras that start() puts in.
        String phone = intent.getStringExtra("phone");
        String email = intent.getStringExtra("email");
        binding.textView3.setText(phone);
        // The stored email gets a domain suffix chosen by ColorUtils.pickTextByAppType from three
        // fixed domains.
        binding.textView1.setText(String.format("%s%s", email, ColorUtils.pickTextByAppType("@vendor-one.example", "@vendor-two.example", "@vendor-three.example")));

    }

    private void initView() {
        //只有中国地区才展示电话
        if (!"86".equals(SharedPrefs.getInstance().getCountryCode())) {
            binding.layout2.setVisibility(View.GONE);
            binding.textView2.setVisibility(View.GONE);
        }
        binding.imageView2.setOnClickListener(this::onCallClick);
        binding.imageView1.setOnClickListener(this::onCopyEmailClick);
        binding.layout1.setOnClickListener(this::onFeedbackPageClick);
    }

    private void onCallClick(View view) {
        // The number dialed is the text on screen, which is the "phone" extra.
        CallPhoneUtils.openDialer(this, binding.textView3.getText().toString());
    }

    private void onCopyEmailClick(View view) {
        // The text copied is the full address shown, including the added domain suffix.
        UIUtils.copyToClipboard(binding.textView1.getText().toString());
        ToastUtils.showToastById(R.string.copy_success);
    }

    private void onFeedbackPageClick(View view) {
        // isNotFastClick filters out quick repeated taps, so the page is not opened twice.
        if (ViewUtils.isNotFastClick(view)) {
            // Opens the web page that H5PagesMapConfigsUitils maps to key 10001.
            H5PagesMapConfigsUitils.openPage(this, 10001);
        }
    }

    public static void start(Context context, String phone, String email) {
        Intent intent = new Intent(context, ProblemFeedbackActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("email", email);
        context.startActivity(intent);
    }

    private void fetchUnreadCount() {
        RestClient.builder()
                .url(Config.URL.FEEDBACK_UNREAD_COUNT)
                .success(new JsonSuccess<FeedBackBeans.UnreadBean>() {
                    @Override
                    public void onSuccess(FeedBackBeans.UnreadBean response) {
                        // Checks for null before touching views; response.data is assumed to be
                        // non-null. A count of 0 hides the indicator and any other count shows it.
                        if (response == null || binding == null) return;
                        binding.imageView3.setVisibility(response.data.count == 0 ? View.GONE : View.VISIBLE);
                    }
                })
                .build()
                .post();
    }

}
