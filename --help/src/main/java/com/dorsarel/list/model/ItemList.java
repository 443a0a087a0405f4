package com.dorsarel.list.model;

import com.dorsarel.wheel.WheelAdapter;

import java.util.ArrayList;
import java.util.List;

public class ItemList implements WheelAdapter<ListOption> {
    public List items;


    public ListOption getItem(int i) {
        return (ListOption) this.items.get(i);
    }

    public Object getItemAt(int i) {
        return (ListOption) this.items.get(i);
    }

    /**
     * A null list becomes an empty one, so items is never null after construction.
     */
    public void setItems(List list) {
        if (list == null) {
            list = new ArrayList();
        }
        this.items = list;
    }

    public ItemList(List list) {
        setItems(list);
    }
}
