package com.dorsarel.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dorsarel.lib.livi.ui.R;

/**
 * List adapter that shows each item's toString() in one label.
 */
public class TextListAdapter<T> extends SelectableListAdapter<T> {
    public TextListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.livi_base_item_bottom_list;
    }

    @Override
    public Object createHolder(int position, View convertView) {
        return new ItemHolder(convertView);
    }

    @Override
    public void bindHolder(int position, Object baseHolder) {
        ItemHolder holder = (ItemHolder) baseHolder;
        Object Item = getItem(position);
        holder.label.setText(Item.toString());
        // The item is highlighted when it equals the selected value. With no selection, nothing is
        // highlighted, including recycled views.
        if (this.selected != null) {
            holder.label.setSelected(Item.equals(this.selected));
        } else {
            holder.label.setSelected(false);
        }
    }

    public class ItemHolder {
        public TextView label;

        public ItemHolder(View convertView) {
            this.label = (TextView) convertView.findViewById(R.id.tvContent);
        }
    }
}
