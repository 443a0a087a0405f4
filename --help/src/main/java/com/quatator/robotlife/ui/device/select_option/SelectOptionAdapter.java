package com.quatator.robotlife.ui.device.select_option;

import android.content.Context;

import com.quatator.library.base.recyclerview.CommonAdapter;
import com.quatator.library.base.recyclerview.base.ViewHolder;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.SelectOptionBean;
import com.quatator.robotlife.uitils.ColorUtils;

import java.util.List;

/**
 * 选项适配器
 */
public class SelectOptionAdapter extends CommonAdapter<SelectOptionBean> {

    public String value;
    public int type;


    public SelectOptionAdapter(Context context, int layoutId, List<SelectOptionBean> data, String value, int type) {
        super(context, layoutId, data);
        this.value = value;
        this.type = type;
    }

    @Override
    public void convert(ViewHolder holder, SelectOptionBean selectOptionBean, final int position) {

        // The icon is reset on every bind. Only the selected state below differs per row.
        holder.setImageResource(R.id.b4, ColorUtils.pickResIdByAppType(R.mipmap.V2, R.mipmap.W2, R.mipmap.X2));


        holder.setText(R.id.Ze, selectOptionBean.getValue());
        // Type 3002 allows several choices and follows each bean's checked flag. Other types
        // highlight only the row whose value equals value, and a null value highlights none.
        if (type == 3002) {
            if (selectOptionBean.isChecked()) {
                holder.setSelected(R.id.b4, true);
            } else {
                holder.setSelected(R.id.b4, false);
            }
        } else {
            if (selectOptionBean.getValue().equals(value)) {
                holder.setSelected(R.id.b4, true);
            } else {
                holder.setSelected(R.id.b4, false);
            }
        }


    }


    /**
     * Does not redraw. The caller must notify the adapter afterwards.
     */
    public void setSelectedValue(String value) {
        this.value = value;
    }
}
