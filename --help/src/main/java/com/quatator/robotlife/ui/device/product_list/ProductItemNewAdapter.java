package com.quatator.robotlife.ui.device.product_list;

import android.content.Context;

import com.quatator.library.base.recyclerview.CommonAdapter;
import com.quatator.library.base.recyclerview.base.ViewHolder;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.ProductGuideBean;

import java.util.List;

/**
 * Shows each manual entry's name. ProductGuideActivity handles the clicks.
 */
public class ProductItemNewAdapter extends CommonAdapter<ProductGuideBean> {
    public ProductItemNewAdapter(Context context, int layoutId, List<ProductGuideBean> datas) {
        super(context, layoutId, datas);
    }
    @Override
    public void convert(ViewHolder holder, ProductGuideBean info, int position) {
        String name = info.getDevice_model_manual_name();
        holder.setText(R.id.tc, name);
    }
}
