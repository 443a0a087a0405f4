// Stand-in for WheelView's (com.contrarywind) OnItemSelectedListener: told the index a wheel settles on.
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
