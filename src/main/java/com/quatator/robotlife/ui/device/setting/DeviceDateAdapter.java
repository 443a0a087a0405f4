/*
 * Feeds a RecyclerView with date items, each a SuperTextView whose selection flag is the string
 * "1" or "0". onBindViewHolder styles each row from its bean's flag. A tap toggles the flag in the
 * shared list, reports the new state through CallBack and restyles the row in place. No notify
 * call is made. setCallBack must be called before the first tap.
 */
package com.quatator.robotlife.ui.device.setting;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.coorchice.library.SuperTextView;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.DeviceDateBean;

import java.util.List;

public class DeviceDateAdapter extends RecyclerView.Adapter<DeviceDateAdapter.ViewHolder> {

    /**
     * A raw list; every element is cast to DeviceDateBean on bind and on click, so any other
     * element type throws ClassCastException.
     */
    public List dateList;
    /**
     * Called without a null check on every toggle, so it must be set before the user can tap a
     * row.
     */
    public CallBack callBack;

    public interface CallBack {
        /**
         * Receives the adapter position, the item's date text and the new flag, "1" for selected
         * or "0" for cleared.
         */
        void onSelectChanged(int position, String dateDesc, String isSelect);
    }

    public DeviceDateAdapter(List dateList) {
        this.dateList = dateList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.j1, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // The listener is attached once per holder. It reads the position at tap time through
        // getAdapterPosition, so a recycled holder acts on the item it currently shows.
        holder.dateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                String select = ((DeviceDateBean) dateList.get(position)).getIsSelect();
                // Only "1" and "0" toggle. Any other flag, including null, leaves the item, the
                // callback and the styling untouched. For example, "1" becomes "0", the callback
                // gets "0", and the row switches to drawable k with colour l0.
                if ("1".equals(select)) {
                    ((DeviceDateBean) dateList.get(position)).setIsSelect("0");
                    callBack.onSelectChanged(position, ((DeviceDateBean) dateList.get(position)).getDateDesc(), "0");
                    holder.dateText.setDrawable(R.drawable.k);
                    holder.dateText.setTextColor(parent.getContext().getColor(R.color.l0));
                } else if ("0".equals(select)) {
                    ((DeviceDateBean) dateList.get(position)).setIsSelect("1");
                    callBack.onSelectChanged(position, ((DeviceDateBean) dateList.get(position)).getDateDesc(), "1");
                    holder.dateText.setDrawable(R.drawable.l);
                    holder.dateText.setTextColor(parent.getContext().getColor(R.color.s));

                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String desc = ((DeviceDateBean) dateList.get(position)).getDateDesc();
        String select = ((DeviceDateBean) dateList.get(position)).getIsSelect();
        holder.dateText.setText(desc);
        // Any flag other than "1", including null or "0", is drawn with the unselected drawable
        // and colour.
        if ("1".equals(select)) {
            holder.dateText.setDrawable(R.drawable.l);
            holder.dateText.setTextColor(UIUtils.getColor(R.color.s));
        } else {
            holder.dateText.setDrawable(R.drawable.k);
            holder.dateText.setTextColor(UIUtils.getColor(R.color.l0));
        }
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so the RecyclerView shows nothing rather than failing.
        return dateList != null ? dateList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public SuperTextView dateText;

        public ViewHolder(View view) {
            super(view);
            dateText = view.findViewById(R.id.S9);
        }
    }
}
