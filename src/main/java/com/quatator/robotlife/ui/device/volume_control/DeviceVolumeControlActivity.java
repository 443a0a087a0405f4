/*
 * Shows a seek bar for the device volume, sets it up from a volume configuration stored in
 * preferences, and sends the chosen level to the device when the user lets go of the thumb.
 * onCreate reads max, min and the current volume from the device-handle helper, then initView sets
 * the labels and listeners. Each drag updates the progress field and the percent label, and
 * onStopTrackingTouch calls sendVolume, which builds a JSON object keyed by the configured
 * data-point id and publishes it. After a successful publish the helper's stored volume is
 * updated, so the next opening starts from that level.
 */
package com.quatator.robotlife.ui.device.volume_control;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.SeekBar;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quatator.library.base.BaseActivity;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.DeviceFunConfigBean;
import com.quatator.robotlife.bean.FuncSettingBean;
import com.quatator.robotlife.databinding.ActivityDeviceVolumeControlBinding;
import com.quatator.robotlife.uitils.ColorUtils;
import com.quatator.robotlife.uitils.SharePrefsUtils;
import com.quatator.robotlife.uitils.ToastUtils;
import com.quatator.robotlife.uitils.TuyaDeviceHandleUtils;
import com.quatator.robotlife.widget.TitleView;

import java.math.BigDecimal;

public class DeviceVolumeControlActivity extends BaseActivity {
    /**
     * Created in onCreate; this class only passes it the context.
     */
    public DeviceVolumeControlModel viewModel;

    /**
     * Last level chosen on the bar, in the config's own units rather than percent; sendVolume
     * reads it when a drag ends. It starts at 1 until onCreate loads the stored volume.
     */
    public int progress = 1;
    public ActivityDeviceVolumeControlBinding binding;


    private void initView() {
        // Only the exact model name "T1" gets the alternative max and min labels; any other value,
        // including null, gets the default pair.
        String deviceModel = SharedPrefs.getInstance().readDeviceModelName();
        if ("T1".equals(deviceModel)){
            binding.maxText.setText(UIUtils.getStringRes(R.string.volume_max_t1));
            binding.minText.setText(UIUtils.getStringRes(R.string.volume_min_t1));
        }else{
            binding.maxText.setText(UIUtils.getStringRes(R.string.volume_max));
            binding.minText.setText(UIUtils.getStringRes(R.string.volume_min));
        }
        binding.volumeSeekBar
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {
                        // The volume config is parsed from preferences again on every change, so
                        // the label uses whatever max is currently stored.
                        FuncSettingBean volumeBean = JSON.parseObject(SharePrefsUtils.getInstance().getVolumeSet()
                                .getFunc_setting().toString(), FuncSettingBean.class);
                        int max = volumeBean.getMax();
                        DeviceVolumeControlActivity.this.progress = progress;
                        binding.volumeSeekBar.setProgress(progress);
                        // The percent shown is progress*100/max rounded half up to a whole number:
                        // with max 15 and progress 7, 700/15 = 46.67 gives 47%. A max of 0 makes
                        // divide throw ArithmeticException.
                        BigDecimal porProgress = new BigDecimal(progress * 100).divide(new BigDecimal(max), 0, BigDecimal.ROUND_HALF_UP);
                        binding.valueText.setText(porProgress + "%");
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        sendVolume();
                    }
                });
        binding.titleView.setClickListener(new TitleView.CallBack() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }

            @Override
            public void onRightTextClick() {

            }

            @Override
            public void onTitleClick() {

            }
        });

    }

    /**
     * Launches the screen with no extras; everything it needs comes from preferences and the
     * device-handle helper.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, DeviceVolumeControlActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(mContext,  R.layout.activity_device_volume_control);
        binding.setLifecycleOwner(this);
        viewModel = new ViewModelProvider(this , new ViewModelProvider.NewInstanceFactory()).get(DeviceVolumeControlModel.class);
        viewModel.setContext(this);
        DeviceFunConfigBean volumeSet = SharePrefsUtils.getInstance().getVolumeSet();
        FuncSettingBean volumeBean = JSON.parseObject(volumeSet.getFunc_setting().toString(), FuncSettingBean.class);
        int max = volumeBean.getMax();
        int min = volumeBean.getMin();
        int step = volumeBean.getStep();

        // The bar's range comes from the config, so progress values are in device units, not 0 to
        // 100.
        binding.volumeSeekBar.setMax(max);
        binding.volumeSeekBar.setThumb(ColorUtils.selectDrawableByAppType(getDrawable(R.mipmap.seekbar_thumb),getDrawable(R.mipmap.seekbar_thumb),getDrawable(R.mipmap.seekbar_thumb)));
        binding.volumeSeekBar.setProgressDrawable(ColorUtils.selectDrawableByAppType(getDrawable(R.drawable.seekbar_progress_drawable),getDrawable(R.drawable.seekbar_progress_drawable),getDrawable(R.drawable.seekbar_progress_drawable)));
        // setMin exists only from API 26; on older versions the bar's minimum stays 0 and the
        // config min is not applied to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            binding.volumeSeekBar.setMin(min);
        }
        // Starts from the volume last stored in the helper, which sendVolume updates after a
        // successful publish.
        int modeIndex = TuyaDeviceHandleUtils.getInstance().getVolume();
        progress = modeIndex;
        binding.volumeSeekBar.setProgress(progress);
        BigDecimal porProgress = new BigDecimal(progress * 100).divide(new BigDecimal(max), 0, BigDecimal.ROUND_HALF_UP);
        binding.valueText.setText(porProgress + "%");
        // initView attaches the listener only after the initial setProgress above, so loading the
        // stored value does not trigger the listener.
        initView();

    }

    /**
     * Reads the config again, refreshes the label, and publishes the current progress either as a
     * hex command string or as a plain number, depending on the config's data type.
     */
    public final void sendVolume() {
        DeviceFunConfigBean volumeSetConfig = SharePrefsUtils.getInstance().getVolumeSet();
        FuncSettingBean volumeBean = JSON.parseObject(volumeSetConfig.getFunc_setting().toString(), FuncSettingBean.class);

        int max = volumeBean.getMax();
        int min = volumeBean.getMin();
        String dataType = volumeBean.getData_type();
        BigDecimal porProgress = new BigDecimal(progress * 100).divide(new BigDecimal(max), 0, BigDecimal.ROUND_HALF_UP);
        binding.valueText.setText(porProgress + "%");

        // setScale(0) leaves an integer-valued BigDecimal unchanged, so non-raw configs send the
        // plain progress number.
        BigDecimal sendValue = new BigDecimal(progress).setScale(0, BigDecimal.ROUND_HALF_UP);
        // The config's data-point id, turned into a string, is the JSON key.
        String fubLocationId = String.valueOf(volumeSetConfig.getFunc_dp_id());
        JSONObject jsonObject = new JSONObject();
        // raw command: "aa000202" + two-digit hex volume + two-digit hex (volume + 2)
        String pro = Integer.toHexString(progress);
        // Both parts are padded to two hex digits only when below 16: progress 10 gives "0a", and
        // 10 + 2 gives "0c", so the command ends in "0a0c".
        if (progress < 16){
            pro = "0"+pro;
        }
        String head = Integer.toHexString(progress+2);
        if (progress + 2 < 16){
            head = "0"+head;
        }
        String command = "aa000202"+pro+head;
        // Only a data type of exactly "raw" sends the hex string; any other value, including null,
        // sends the number.
        if ("raw".equals(dataType)) {
            jsonObject.put(fubLocationId, command);
        }else{
            jsonObject.put(fubLocationId, sendValue);
        }
        // The publish result arrives through the callbacks, which report it with a toast.
        TuyaDeviceHandleUtils.getInstance().publishDps(jsonObject.toJSONString(), new TuyaDeviceHandleUtils.IDeviceHandelResult() {
            @Override
            public void onError(String code, String error) {
                ToastUtils.showToast(error);
            }

            @Override
            public void onSuccess() {
                // Stores progress as it is when the callback runs; onCreate uses this value as the
                // starting level next time.
                TuyaDeviceHandleUtils.getInstance().setVolume(progress);
                ToastUtils.showToastById(R.string.set_success);
            }
        });

    }

}
