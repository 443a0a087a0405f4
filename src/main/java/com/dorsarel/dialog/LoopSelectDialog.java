/*
 * Lets the user choose on which of seven days something repeats, either through one of five radio
 * options or through a per-day list. The days array holds the current choice, and show syncs the
 * radio group to it. A preset option copies a fixed pattern into days, reports a copy to the
 * callback and closes the dialog. The custom option swaps in the day list, whose taps toggle
 * entries until btn2 reports them. Callers always receive clones, so later edits here never change
 * an array that was already handed out.
 */
package com.dorsarel.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsarel.adapter.BaseRecyclerAdapter;
import com.dorsarel.util3.MainThread;
import com.dorsarel.dialog3.BottomDialog;
import com.dorsarel.lib.ty.device.R;
import com.dorsarel.radio.RadioManager;
import com.dorsarel.repeat.RepeatConverter;
import com.dorsarel.ui.DebouncedClickListener;

import java.util.Arrays;

public class LoopSelectDialog extends BottomDialog {
    public LoopCallback callback;
    public View daysView;
    /**
     * Seven flags, one per row of the day list; setSelectedDays and the row taps edit it in place,
     * and syncLoopSelector compares it by content against the presets.
     */
    public boolean[] days;
    public RecyclerView daysList;
    public LinearLayout operationGroup;
    public View operationView;
    public RadioManager loopSelector;
    public RadioManager.OnSelectListener selectorListener = new RadioManager.OnSelectListener() {
        @Override
        public void onSelect(boolean ready, int id) {
            boolean[] newDays;
            if (id != 0) {
                if (id != 1) {
                    if (id != 2) {
                        if (id != 3) {
                            if (id != 4) {
                                return;
                            }
                            // Custom: show the per-day list instead of the presets
                            LoopSelectDialog.this.weekAdapter.notifyDataSetChanged();
                            LoopSelectDialog.this.operationView.setVisibility(View.GONE);
                            LoopSelectDialog.this.daysView.setVisibility(View.VISIBLE);
                            // Custom neither reports nor closes; the user's choice is reported
                            // later by btn2.
                            return;
                        }
                        newDays = RepeatConverter.WEEKEND_DAYS;
                    } else {
                        newDays = RepeatConverter.WEEKDAYS;
                    }
                } else {
                    newDays = RepeatConverter.ALL_DAYS;
                }
            } else {
                newDays = RepeatConverter.NO_DAYS;
            }
            // Only a ready selection changes the stored days, but the callback still receives the
            // preset and the dialog still closes either way.
            if (ready) {
                LoopSelectDialog.this.setSelectedDays(newDays);
                LoopSelectDialog.this.syncLoopSelector();
            }
            if (LoopSelectDialog.this.callback != null) {
                LoopSelectDialog.this.callback.onSelected(newDays.clone());
            }
            // The dialog is closed through a post to MainThread.mainHandler, so it closes after
            // this selection callback has returned.
            MainThread.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    LoopSelectDialog.this.dismiss();
                }
            });
        }
    };
    public LoopSelectDialog.WeekAdapter weekAdapter;

    /**
     * Each showing starts on the preset options and marks the one matching days, e.g. a pattern
     * with only index 0 true marks custom (4).
     */
    @Override
    public void show() {
        super.show();
        this.operationView.setVisibility(View.VISIBLE);
        this.daysView.setVisibility(View.GONE);
        syncLoopSelector();
    }

    /**
     * Copies the given flags into days in place; an array of any other length is ignored, so a
     * 5-element array leaves days unchanged.
     */
    public void setSelectedDays(boolean[] days) {
        if (this.days.length != days.length) {
            return;
        }
        int i = 0;
        int length = this.days.length;
        // length counts down to zero while i counts up, so with seven entries indices 0 to 6 are
        // copied.
        while (true) {
            int nextLength = length - 1;
            if (length <= 0) {
                return;
            }
            this.days[i] = days[i];
            length = nextLength;
            i++;
        }
    }

    /**
     * Checks the presets in order and selects the first one equal by content; any other pattern
     * selects custom, e.g. a single true day gives position 4.
     */
    public final void syncLoopSelector() {
        RadioManager radioManager;
        int position;
        if (Arrays.equals(this.days, RepeatConverter.NO_DAYS)) {
            radioManager = this.loopSelector;
            position = 0;
        } else if (Arrays.equals(this.days, RepeatConverter.ALL_DAYS)) {
            radioManager = this.loopSelector;
            position = 1;
        } else if (Arrays.equals(this.days, RepeatConverter.WEEKDAYS)) {
            radioManager = this.loopSelector;
            position = 2;
        } else if (Arrays.equals(this.days, RepeatConverter.WEEKEND_DAYS)) {
            radioManager = this.loopSelector;
            position = 3;
        } else {
            radioManager = this.loopSelector;
            position = 4;
        }
        radioManager.setSelectedPosition(position);
    }

    public LoopSelectDialog(Context context) {
        super(context, R.style.LiviCustomButtonDialog, R.layout.device_dialog_select_loop);
        // Always seven entries, matching the length check in setSelectedDays.
        this.days = new boolean[7];
        Arrays.fill(this.days, false);
        initViews();
    }

    public final void initViews() {
        ((TextView) findViewById(R.id.tvTitle)).getPaint().setFakeBoldText(true);
        this.operationView = findViewById(R.id.llOperation);
        this.operationGroup = (LinearLayout) findViewById(R.id.llOperationGroup);
        this.daysView = findViewById(R.id.llDays);
        this.loopSelector = new RadioManager(-1, this.operationGroup);
        this.loopSelector.locked = false;
        this.loopSelector.listener = this.selectorListener;
        this.daysList = (RecyclerView) findViewById(R.id.rvDays);
        this.weekAdapter = new LoopSelectDialog.WeekAdapter(this.context);
        // Row labels come from the a8_weeks array, and row positions index days, so the array must
        // not hold more than seven entries.
        String[] weeks = this.context.getResources().getStringArray(R.array.a8_weeks);
        for (String week : weeks) {
            this.weekAdapter.items.add(week);
        }
        this.daysList.setLayoutManager(new LinearLayoutManager(this.context));
        this.daysList.setAdapter(this.weekAdapter);
        // Both buttons share clickListener, which tells them apart by view id.
        findViewById(R.id.btn1).setOnClickListener(this.clickListener);
        findViewById(R.id.btn2).setOnClickListener(this.clickListener);
    }

    public DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void handleClick(View v) {
            int id = v.getId();
            // btn1 only closes the dialog; btn2 reports a copy of days and then closes it; other
            // ids do nothing.
            if (id != R.id.btn1) {
                if (id != R.id.btn2) {
                    return;
                }
                if (LoopSelectDialog.this.callback != null) {
                    LoopSelectDialog.this.callback.onSelected(LoopSelectDialog.this.days.clone());
                }
            }
            LoopSelectDialog.this.dismiss();
        }
    };

    public interface LoopCallback {
        void onSelected(boolean[] days);
    }

    public class WeekAdapter extends BaseRecyclerAdapter<String> {
        /**
         * Flips the day at the row's tagged position and rebinds only that row.
         */
        public DebouncedClickListener itemClickListener = new DebouncedClickListener() {
            @Override
            public void handleClick(View v) {
                int position = ((Integer) v.getTag()).intValue();
                LoopSelectDialog.this.days[position] = !LoopSelectDialog.this.days[position];
                WeekAdapter.this.notifyItemChanged(position);
            }
        };

        public WeekAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.device_item_select_loop_weeks;
        }

        @Override
        public RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
            return new WeekViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            WeekViewHolder viewHolder = (WeekViewHolder) holder;
            // The position is stored as the row's tag on every bind, so a recycled row reports its
            // current position to itemClickListener.
            viewHolder.itemView.setTag(Integer.valueOf(position));
            viewHolder.label.setText((CharSequence) getItem(position));
            viewHolder.label.setSelected(LoopSelectDialog.this.days[position]);
            // The check mark keeps its space when hidden.
            viewHolder.checkMark.setVisibility(LoopSelectDialog.this.days[position] ? View.VISIBLE : View.INVISIBLE);
        }

        public class WeekViewHolder extends RecyclerView.ViewHolder {
            public TextView label;
            public View checkMark;

            /**
             * The click listener is set once per holder; the tag from onBindViewHolder supplies
             * the position.
             */
            public WeekViewHolder(View itemView) {
                super(itemView);
                this.label = (TextView) itemView.findViewById(R.id.text);
                this.checkMark = itemView.findViewById(R.id.ivChecked);
                this.itemView.setOnClickListener(WeekAdapter.this.itemClickListener);
            }
        }
    }
}
