package com.dorsarel.radio;

import android.view.View;
import android.view.ViewGroup;

import com.dorsarel.lib.basex.R;
import com.dorsarel.ui.DebouncedClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 单选按钮管理类
 */
public class RadioManager {

    public interface OnSelectListener {
        void onSelect(boolean changed, int position);
    }

    public int selectedPosition;
    public boolean locked;
    public OnSelectListener listener;
    public List<View> items = new ArrayList<>();

    public View.OnClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void handleClick(View v) {
            // Without a listener a click changes nothing, not even the selection.
            if (listener == null) {
                return;
            }
            // The tag comes from bindItem, and the listener must implement OnSelectListener.
            int position = (int) v.getTag(R.id.liviRadioPosition);
            if (locked) {
                // 锁定时不改变选中状态，只通知点击
                listener.onSelect(false, position);
            } else {
                // Must be computed before setSelectedPosition, which overwrites selectedPosition.
                boolean changed = selectedPosition != position;
                setSelectedPosition(position);
                listener.onSelect(changed, position);
            }
        }
    };

    /**
     * 设置选中位置
     */
    public void setSelectedPosition(int position) {
        // Reselecting the current position skips refreshing the items.
        if (selectedPosition != position) {
            selectedPosition = position;
            for (View view : items) {
                view.setSelected(selectedPosition == (int) view.getTag(R.id.liviRadioPosition));
            }
        }
    }

    public final void bindItem(View view, int position, int selectedPosition) {
        view.setTag(R.id.liviRadioPosition, position);
        view.setSelected(position == selectedPosition);
        view.setOnClickListener(clickListener);
    }

    public RadioManager(int selectedPosition, ViewGroup group) {
        if (group == null) {
            throw new RuntimeException("group == null");
        }
        String ignoreTag = group.getContext().getString(R.string.liviRadioViewGroupIgnore);
        this.selectedPosition = selectedPosition;
        // Positions count only bound children, so they can differ from child indexes: children A,
        // ignored B, C give C position 1.
        int position = 0;
        View child;
        for (int i = 0, count = group.getChildCount(); i < count; i++) {
            child = group.getChildAt(i);
            // 带有忽略标记的子 View 不参与单选
            if (ignoreTag.equals(child.getTag())) {
                continue;
            }
            bindItem(child, position, selectedPosition);
            items.add(child);
            position++;
        }
    }
}
