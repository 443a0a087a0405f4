// Stand-in for WheelView's (com.contrarywind) WheelAdapter: the items a wheel shows.
package com.contrarywind.adapter;

public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);
}
