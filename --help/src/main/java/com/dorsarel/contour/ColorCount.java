package com.dorsarel.contour;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A colour id paired with a counter.
 */
public class ColorCount {
    public int colorId;
    public int count;


    public ColorCount(int colorId) {
        this.colorId = colorId;
    }

    /**
     * Every count is zeroed before sorting, so all counts tie and the list ends up in ascending
     * colorId order.
     */
    public static void resetAndSort(List list) {

        //计数器清0
        for (Object item : list) {
            ((ColorCount) item).count = 0;
        }

        Collections.sort(list, byCountThenId);

    }

    // 按计数和颜色排序的逻辑
    public static Comparator byCountThenId = new Comparator() {

        // Ascending by count, with ties by ascending colorId. Subtraction assumes values small
        // enough that the difference cannot overflow.
        @Override
        public int compare(Object left, Object right) {
            ColorCount counterLeft = (ColorCount) left;
            ColorCount counterRight = (ColorCount) right;
            if (counterLeft.count == counterRight.count) {
                //如果计数相同，则按colorId升序（从小到大排序）
                return counterLeft.colorId - counterRight.colorId;
            } else {
                //按计数升序（从小到大排序）
                return counterLeft.count - counterRight.count;
            }
        }
    };


    @Override
    public String toString() {
        return "ColorCount{" +
                "cid=" + colorId +
                ", count=" + count +
                '}';
    }
}
