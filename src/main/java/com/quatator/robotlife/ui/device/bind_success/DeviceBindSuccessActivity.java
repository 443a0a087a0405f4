/*
 * Shows the screen that follows a successful device bind and closes it once the view model reports
 * that the rename step is over. onCreate wires the binding and the view model, then registers
 * observers, then passes the intent extras to the view model, which starts loading the device
 * model name. The view model's saveEnabledLive restyles the action button, and any value on
 * finishLive lets the screen close and restarts MainActivity with a home refresh. Back presses are
 * ignored until then, and every destroy posts an "action_bind_success" event on the default
 * EventBus.
 */
package com.quatator.robotlife.ui.device.bind_success;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.quatator.library.EventBusBean;
import com.quatator.library.R;
import com.quatator.library.base.BaseActivity;
import com.quatator.library.utils.GlideUtils;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.MainActivity;
import com.quatator.robotlife.databinding.ActivityDeviceBindSuccessBinding;
import com.quatator.robotlife.uitils.ColorUtils;

import org.greenrobot.eventbus.EventBus;

public class DeviceBindSuccessActivity extends BaseActivity {

    public ActivityDeviceBindSuccessBinding binding;

    public DeviceBindSuccessViewModel viewModel;
    /**
     * Stays false until onBindFinished runs, so onBackPressed swallows back presses while the bind
     * result is still open.
     */
    public boolean exitAllowed = false;
    public String devId;
    public String homeDeviceId;
    public String productId;

    private void initData() {
        Intent intent = getIntent();
        devId = intent.getStringExtra("dev_id");
        homeDeviceId = intent.getStringExtra("home_device_id");
        productId = intent.getStringExtra("Product_id");
        // Defaults to false when the extra is absent, so an intent built by start() always takes
        // the initDevice branch.
        boolean isCoolkitDevice = intent.getBooleanExtra("isCoolkitDevice", false);
        if (isCoolkitDevice) {
            viewModel.initCoolkitDevice(devId, homeDeviceId,productId,true);
        } else {
            viewModel.initDevice(devId, homeDeviceId,productId);
        }
    }

    private void initView() {
        // Default picture chosen from three mipmaps by app type; it is only replaced below when a
        // stored bind picture exists.
        binding.secondImageView.setImageResource(ColorUtils.pickResIdByAppType(R.mipmap.c, R.mipmap.d, R.mipmap.e));
        binding.actionButton.setBackgroundResource(ColorUtils.pickResIdByAppType(com.quatator.robotlife.R.drawable.N,
                com.quatator.robotlife.R.drawable.O, com.quatator.robotlife.R.drawable.P));
        binding.titleView.setVisibility(View.INVISIBLE);
        String bindDevicePic = SharedPrefs.getInstance().getBindDevicePic();
        // A null or empty stored picture keeps the default mipmap set above.
        if (!TextUtils.isEmpty(bindDevicePic)){
            GlideUtils.loadImageWithPlaceholder(
                    bindDevicePic,
                    binding.secondImageView,
                    false
            );
        }
    }

    private void observeViewModel() {
        // Observed with the activity as lifecycle owner, so the callbacks stop once the activity
        // is destroyed.
        viewModel.finishLive.observe(this, this::onBindFinished);
        viewModel.saveEnabledLive.observe(this, this::updateBindButton);
    }

    /**
     * The Boolean is not read: every value posted to finishLive, including the one posted after a
     * failed rename, closes the screen.
     */
    private void onBindFinished(Boolean isSuccess) {
        exitAllowed = true;
        finish();
        // Opens the main screen for the home id stored in SharedPrefs, passing true and 0 through
        // to MainActivity.
        MainActivity.startWithHomeRefresh(mContext, true, 0, SharedPrefs.getInstance().getCurrentHomeId());
    }

    /**
     * Omits the isCoolkitDevice extra, which makes initData treat the device as non-Coolkit.
     */
    public static void start(Context context, String devId, String homeDeviceId, String productId) {
        Intent intent = new Intent(context, DeviceBindSuccessActivity.class);
        intent.putExtra("dev_id", devId);
        intent.putExtra("home_device_id", homeDeviceId);
        intent.putExtra("Product_id", productId);
        context.startActivity(intent);
    }

    public static void startForCoolkit(Context context, String devId, String homeDeviceId, String productId, boolean isCoolkitDevice) {
        Intent intent = new Intent(context, DeviceBindSuccessActivity.class);
        intent.putExtra("dev_id", devId);
        intent.putExtra("home_device_id", homeDeviceId);
        intent.putExtra("Product_id", productId);
        intent.putExtra("isCoolkitDevice", isCoolkitDevice);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        if (exitAllowed) {
            // Back only works after exitAllowed is set; before that the press is dropped without
            // feedback.
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.quatator.robotlife.R.layout.o);
        binding = DataBindingUtil.setContentView(this, com.quatator.robotlife.R.layout.o);
        // NewInstanceFactory builds the view model with its no-argument constructor.
        viewModel =
                new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory())
                .get(DeviceBindSuccessViewModel.class);
        viewModel.setContext(this);
        binding.setViewModel(viewModel);
        // Needed so layout expressions bound to the view model's LiveData update while the
        // activity is active.
        binding.setLifecycleOwner(this);
        // Observers are registered before initData starts the network request that fills the view
        // model.
        observeViewModel();
        initData();
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onDestroy also runs when the activity is recreated, so the event can be posted more than
        // once.
        EventBus.getDefault().post(new EventBusBean("action_bind_success"));
    }

    /**
     * Unboxes the value, so a null would throw; the view model only posts true or false. Enabled
     * restores the app-type background from initView, and disabled uses a fixed grey style.
     */
    public final void updateBindButton(Boolean enabled) {
        if (enabled) {
            binding.actionButton.setBackgroundResource(ColorUtils.pickResIdByAppType(com.quatator.robotlife.R.drawable.N,
                    com.quatator.robotlife.R.drawable.O, com.quatator.robotlife.R.drawable.P));
            binding.actionButton.setTextColor(UIUtils.getColor(com.quatator.robotlife.R.color.t0));
        } else {
            binding.actionButton.setBackgroundResource(com.quatator.robotlife.R.drawable.z);
            binding.actionButton.setTextColor(UIUtils.getColor(com.quatator.robotlife.R.color.q0));
        }
    }

}
