package com.dorsarel.list.model;

import com.dorsarel.model.RepeatRule;

/**
 * Callback that hands the selected RepeatRule to its receiver.
 */
public interface SelectionListener {
    void onSelected(RepeatRule repeatRule);
}
