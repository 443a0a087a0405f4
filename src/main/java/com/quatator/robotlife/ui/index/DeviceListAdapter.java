/*
 * Binds home devices into square grid cells that show a status image and a name, and updates each
 * device's online flag as it is bound. Cell size is fixed once in the constructor from the screen
 * width. convert sets an app-type image resource, loads the stopped-state image URL, then looks up
 * the SDK device record by third-party id to copy its online state into the bean.
 */
package com.quatator.robotlife.ui.index;

import android.content.Context;
import android.widget.ImageView;

import com.calverex.smart.sdk.bean.DeviceBean;
import com.quatator.library.base.recyclerview.CommonAdapter;
import com.quatator.library.base.recyclerview.base.ViewHolder;
import com.quatator.library.utils.GlideUtils;
import com.quatator.library.utils.ScreenUtils;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.HomeDeviceInfoBean;
import com.quatator.robotlife.uitils.ColorUtils;
import com.quatator.robotlife.uitils.iot.DeviceManagerUtils;

import java.util.List;

public class DeviceListAdapter extends CommonAdapter<HomeDeviceInfoBean> {
    public int itemWidth;
    public int itemHeight;

    public DeviceListAdapter(Context context, int layoutId, List datas) {
        super(context, layoutId, datas);
        // Splits the screen width, less 88+12+12 dp, into three columns; e.g. a 1080 px screen at
        // 3x density gives (1080 - 336) / 3 = 248 px.
        itemWidth = (ScreenUtils.getScreenWidth(context) - UIUtils.dpToPx(88 + 12 + 12)) / 3;
        // Height equals width, so cells are square.
        itemHeight = itemWidth;
    }

    @Override
    public void convert(ViewHolder holder, HomeDeviceInfoBean device, int position) {
        String imgUrl = device.getDevice_model_work_status_configs().getStopped();
        ImageView iv = holder.getView(R.id.J3);
        //设置图片
        iv.setImageResource(ColorUtils.pickResIdByAppType(com.quatator.library.R.mipmap.c, com.quatator.library.R.mipmap.d, com.quatator.library.R.mipmap.e));
        GlideUtils.loadImageWithPlaceholder(imgUrl, iv, true);
        holder.setText(R.id.Tb, device.getName());

        DeviceBean deviceBean = DeviceManagerUtils.getDeviceBean(device.getThird_dev_id());
        // Three cases: source 4 keeps its current flag; other devices with an SDK record take that
        // record's online state; other devices with no record are marked offline. The inner check
        // keeps a null deviceBean from being read when source is 4.
        if (deviceBean != null || device.getHardware_sdk_source() == 4) {
            if (device.getHardware_sdk_source() != 4) {
                device.setIs_online(deviceBean.getIsOnline());
            }
        } else {
            device.setIs_online(false);
        }
    }
}
