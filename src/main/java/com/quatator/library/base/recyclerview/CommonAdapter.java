/*
 * A single-layout RecyclerView adapter built on MultiItemTypeAdapter. The constructor registers
 * one delegate that claims every item, supplies the given layout and forwards binding to the
 * subclass's convert. The adapter also owns a LoadingDialog that is created on first use.
 * showLoadingDialog shows it and dismissLoading hides it, and both swallow any exception.
 */
package com.quatator.library.base.recyclerview;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;

import com.quatator.library.base.recyclerview.base.ItemViewDelegate;
import com.quatator.library.base.recyclerview.base.ViewHolder;
import com.quatator.library.view.LoadingDialog;

import java.util.List;

public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {
    public final String className = this.getClass().getSimpleName();
    public Context adapterContext;
    public int layoutId;
    public List dataList;
    public LayoutInflater inflater;
    public LoadingDialog loadingDialog;


    public CommonAdapter(final Context context, final int layoutId, List datas) {
        super(context, datas);
        // dataList starts as the same list object as the parent's data. In-place changes in
        // setData are therefore what getItemCount sees.
        adapterContext = context;
        inflater = LayoutInflater.from(context);
        this.layoutId = layoutId;
        dataList = datas;

        addItemViewDelegate(new ItemViewDelegate<T>() {
            @Override
            public int getItemViewLayoutId() {
                return layoutId;
            }

            @Override
            public boolean isForViewType(Object o, int position) {
                // Returning true makes this delegate handle every position, so all items share
                // layoutId.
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
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                // The back listener is cleared before dismissing, so one given to an earlier
                // showLoadingDialog call is not kept.
                loadingDialog.setBackListener(null);
                loadingDialog.dismiss();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * If dataList is null, both fields take the new list. Otherwise the contents are replaced in
     * place only when the hash codes differ. A List hash is computed from its elements, so an
     * equal list, or the same list object, skips the clear; clearing the same object would empty
     * it. notifyDataSetChanged runs in every case.
     */
    public void setData(List datas) {
        if (dataList == null) {
            dataList = data = datas;
        } else {
            if (datas.hashCode() != dataList.hashCode()) {
                dataList.clear();
                dataList.addAll(datas);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The listener is set on each call, even while the dialog is already showing. A null listener
     * clears it.
     */
    public void showLoadingDialog(DialogInterface.OnClickListener listener) {
        try {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(adapterContext);
            }
            loadingDialog.setBackListener(listener);
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        } catch (Exception ignored) {

        }
    }

}
