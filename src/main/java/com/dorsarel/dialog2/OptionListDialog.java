/*
 * Bottom list dialog of three fixed options, each with a title, summary and detail string
 * resource. A static option list built on first use feeds both the adapter and findOption. The
 * adapter draws each row's title and a two-line summary and marks the row whose id matches the
 * current selection.
 */
package com.dorsarel.dialog2;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dorsarel.dialog.BottomListDialog;
import com.dorsarel.dialog.SelectableListAdapter;
import com.dorsarel.lib.livi.a8.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选项菜单
 */
public class OptionListDialog extends BottomListDialog<OptionListDialog.OptionItem> {

    /**
     * id identifies an option for matching and lookup; the three int fields are string resource
     * ids.
     */
    public static class OptionItem {
        public int id;
        public int titleRes;
        public int summaryRes;
        public int detailRes;


        public OptionItem(int id, int titleRes, int summaryRes, int detailRes) {
            this.id = id;
            this.titleRes = titleRes;
            this.summaryRes = summaryRes;
            this.detailRes = detailRes;
        }
    }

    public OptionListDialog(Context context) {
        super(context, R.layout.a8_z);
        setTitleRes(R.string.n);
    }

    @Override
    public SelectableListAdapter<OptionItem> createAdapter(Context context) {
        OptionAdapter adapter = new OptionAdapter(context);
        List<OptionItem> options = getOptions();
        // The adapter gets its own list, but the OptionItem objects in it are the shared static
        // ones.
        adapter.items.addAll(options);
        return adapter;
    }

    /**
     * Static, so one list is shared by every dialog instance and by findOption; changes to it
     * affect all of them.
     */
    public static List<OptionItem> options;

    /**
     * Built on the first call with ids 1, 2 and 3 in that order; there is no locking around the
     * null check.
     */
    public static List<OptionItem> getOptions() {
        if (options == null) {
            options = new ArrayList<>();
            options.add(new OptionItem(1, R.string.o, R.string.q, R.string.p));
            options.add(new OptionItem(2, R.string.r, R.string.t, R.string.s));
            options.add(new OptionItem(3, R.string.u, R.string.w, R.string.v));
        }
        return options;
    }

    /**
     * Linear search over the three options; an unknown id returns null, so callers must handle
     * null.
     */
    public static OptionItem findOption(int id) {
        List<OptionItem> options = getOptions();
        for (OptionItem option : options) {
            if (option.id == id) {
                return option;
            }
        }
        return null;
    }

    public static class OptionAdapter extends SelectableListAdapter<OptionItem> {

        public OptionAdapter(Context context) {
            super(context);
        }

        public class ItemHolder {
            public View container;
            public TextView titleView;
            public TextView summaryView;


            public ItemHolder(View itemView) {
                container = itemView.findViewById(R.id.c0);
                titleView = itemView.findViewById(R.id.V2);
                summaryView = itemView.findViewById(R.id.o3);
            }
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.a8_o_cap;
        }

        @Override
        public Object createHolder(int viewType, View itemView) {
            return new ItemHolder(itemView);
        }

        @Override
        public void bindHolder(int position, Object holder) {
            ItemHolder itemHolder = (ItemHolder) holder;
            OptionItem item = getItem(position);
            // Row 0 passes false and every later row passes true to the container's selected flag.
            setViewSelectedFlag(position != 0, itemHolder.container);
            itemHolder.titleView.setText(item.titleRes);
            // For example a summary "Fast" and detail "Less quiet" become "Fast" on one line and
            // "( Less quiet )" on the next.
            String format = "%s\n( %s )";
            String summary = String.format(format, context.getString(item.summaryRes), context.getString(item.detailRes));
            itemHolder.summaryView.setText(summary);
            // Selection is matched by id, not by reference, and a null selection leaves every row
            // unmarked; both branches set the drawable and selected state so a reused holder does
            // not keep another row's look.
            if (selected != null && ((OptionItem) selected).id == item.id) {
                itemHolder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.F0, 0);
                itemHolder.titleView.setSelected(true);
            } else {
                itemHolder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        0, 0);
                itemHolder.titleView.setSelected(false);
            }
        }
    }
}
