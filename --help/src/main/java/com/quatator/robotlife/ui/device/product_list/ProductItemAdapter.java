package com.quatator.robotlife.ui.device.product_list;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.quatator.library.base.recyclerview.CommonAdapter;
import com.quatator.library.base.recyclerview.base.ViewHolder;
import com.quatator.library.utils.GlideUtils;
import com.quatator.library.utils.ScreenUtils;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.ProductListBean;
import com.quatator.robotlife.uitils.ColorUtils;

import java.util.List;

/**
 * Product cards for the connect dialog, optionally highlighting the first card once.
 */
public class ProductItemAdapter extends CommonAdapter<ProductListBean.DataEntity.ModelListEntity> {
    private View firstItemView;
    private int itemWidth;
    /**
     * Half the screen width after 64 dp of margins: a 1080 px screen at 3x density gives (1080 −
     * 192) / 2 = 444 px. This runs after the super constructor, so context is already set.
     */
    private int cardWidth = itemWidth = (ScreenUtils.getScreenWidth(context) - UIUtils.dpToPx(64)) / 2;

    public ProductItemAdapter(Context context, int layoutId, List<ProductListBean.DataEntity.ModelListEntity> datas) {
        super(context, layoutId, datas);
    }

    private boolean highlightFirst;

    public ProductItemAdapter(Context context, int layoutId, List<ProductListBean.DataEntity.ModelListEntity> datas, boolean highlightFirst) {
        super(context, layoutId, datas);
        this.highlightFirst = highlightFirst;
    }

    @Override
    public void convert(ViewHolder holder, ProductListBean.DataEntity.ModelListEntity info, int position) {
        // Sets the placeholder first, so a card without a picture doesn't keep a recycled view's
        // image.
        holder.setImageResource(R.id.J3, ColorUtils.pickResIdByAppType(com.quatator.library.R.mipmap.c, R.mipmap.r0, R.mipmap.C2));
        String imageUrl = info.getPic();
        ImageView iv = holder.getView(R.id.J3);
        if (!TextUtils.isEmpty(imageUrl)) {
            GlideUtils.loadImageWithPlaceholder(imageUrl, iv, true);
        }
        holder.setText(R.id.Tb, info.getName_for_show());
        // The flag clears after first use, so item 0 is highlighted only on its first bind. The
        // view is kept so the fragment can clear that highlight.
        if (highlightFirst && position == 0) {
            highlightFirst = false;
            holder.getView(R.id.rf).setBackgroundResource(ColorUtils.pickColorByAppType(R.drawable.d, R.drawable.e, R.drawable.f));
            firstItemView = holder.itemView;
        }
    }

    public View getFirstItemView() {
        return firstItemView;
    }
}
