package com.quatator.library.base.recyclerview;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;

import com.quatator.library.base.recyclerview.base.ItemViewDelegate;
import com.quatator.library.base.recyclerview.base.ViewHolder;
import com.quatator.library.view.LoadingDialog;

import java.util.List;

/**
 * Single-layout adapter: one delegate matches every item and forwards binding to the abstract
 * convert.
 */
public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {
    public final String className = this.getClass().getSimpleName();
    public Context context2;
    public int layoutId;
    public List data2;
    public LayoutInflater inflater;
    public LoadingDialog loadingDialog;


    public CommonAdapter(final Context context, final int layoutId, List datas) {
        super(context, datas);
        // data2 starts as the same list object as the parent's data. In-place changes in setData
        // are therefore what getItemCount sees.
        context2 = context;
        inflater = LayoutInflater.from(context);
        this.layoutId = layoutId;
        data2 = datas;

        addItemViewDelegate(new ItemViewDelegate<T>() {
            @Override
            public int getItemViewLayoutId() {
                return layoutId;
            }

            @Override
            public boolean isForViewType(Object o, int position) {
                return true;
            }

            @Override
            public void convert(ViewHolder holder, Object o, int position) {
                CommonAdapter.this.convert(holder, (T) o, position);
            }
        });
    }

    public abstract void convert(ViewHolder holder, T item, int position);

    public void showLoading() {
        showLoadingDialog(null);
    }

    public void dismissLoading() {
        // Any exception while dismissing is ignored.
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.setBackListener(null);
                loadingDialog.dismiss();
            }
        } catch (Exception ignored) {
        }
    }

    public void setData(List datas) {
        if (data2 == null) {
            data2 = datas;
        } else {
            // Contents are copied in place only when hash codes differ. notifyDataSetChanged runs
            // in every case.
            if (datas.hashCode() != data2.hashCode()) {
                data2.clear();
                data2.addAll(datas);
            }
        }
        notifyDataSetChanged();
    }

    public void showLoadingDialog(DialogInterface.OnClickListener listener) {
        try {
            // One dialog is created lazily and reused. Its back listener is replaced on every
            // call, with null from showLoading.
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(context2);
            }
            loadingDialog.setBackListener(listener);
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        } catch (Exception ignored) {

        }
    }

}
