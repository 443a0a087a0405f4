/*
 * Builds process-wide lookup tables lazily on first use and keeps them in static fields. The
 * tables are three SparseArrays of IconEntry keyed 0..n, built from string arrays and drawables,
 * plus the unit name array. The label helpers pick either a unit name or a region's own name,
 * truncated when needed. computeIndexes numbers regions by repeated rangeMin value, writing into
 * reused static buffers.
 */
package com.dorsarel.contour;

import android.util.SparseArray;

import com.dorsarel.locale.AppContext;
import com.dorsarel.model.IconEntry;
import com.dorsarel.model.LocationZone;
import com.dorsarel.model.MapRegion;
import com.dorsarel.screen.DisplayHelper;
import com.dorsarel.text.TextWrapper;
import com.dorsarel.lib.livi.a8.R;

import java.lang.ref.SoftReference;
import java.util.Arrays;
import java.util.List;

public class PresetTables {


    public static SparseArray presetsE;
    public static SparseArray presetsC;
    public static SparseArray presetsA;

    public static final SoftReference[] cacheSlotsD = new SoftReference[6];
    public static final SoftReference[] cacheSlotsB = new SoftReference[7];
    public static final SoftReference[] cacheSlotsF = new SoftReference[6];

    /**
     * These buffers are reused across calls to computeIndexes instead of being allocated each
     * time.
     */
    public static int[] indexBuffer;
    public static int[] countsBuffer;
    public static int[] indexOutput;
    public static String[] unitNames;


    /**
     * R.array.a must hold at least 3 names. Entry 0 has a single drawable, while the other entries
     * each have two.
     */
    public static SparseArray getPresetsE() {
        String[] names;
        if (presetsE == null) {
            names = AppContext.application.getResources().getStringArray(R.array.a);
            presetsE = new SparseArray();
            presetsE.put(0, new IconEntry(R.drawable.c, names[0], 0));
            presetsE.put(1, new IconEntry(R.drawable.c, R.drawable.d, names[1], 1));
            presetsE.put(2, new IconEntry(R.drawable.e, R.drawable.f, names[2], 2));

        }

        return presetsE;
    }

    public static SparseArray getPresetsC() {
        String[] names;
        if (presetsC == null) {
            names = AppContext.application.getResources().getStringArray(R.array.d);
            presetsC = new SparseArray();
            presetsC.put(0, new IconEntry(R.drawable.d0, names[0], 0));
            presetsC.put(1, new IconEntry(R.drawable.d0, R.drawable.e0, names[1], 1));
            presetsC.put(2, new IconEntry(R.drawable.f0, R.drawable.g0, names[2], 2));
            presetsC.put(3, new IconEntry(R.drawable.h0, R.drawable.i0, names[3], 3));
            presetsC.put(4, new IconEntry(R.drawable.j0, R.drawable.k0, names[4], 4));
            presetsC.put(5, new IconEntry(R.drawable.l0, R.drawable.m0, names[5], 5));

        }

        return presetsC;
    }


    public static SparseArray getPresetsA() {
        String[] names;
        if (presetsA == null) {
            names = AppContext.application.getResources().getStringArray(R.array.e);
            presetsA = new SparseArray();
            presetsA.put(0, new IconEntry(R.drawable.T, names[0], 0));
            presetsA.put(1, new IconEntry(R.drawable.T, R.drawable.U, names[1], 1));
            presetsA.put(2, new IconEntry(R.drawable.V, R.drawable.W, names[2], 2));
            // Entries 2 and 3 share the same pair of drawables and differ only in name and index.
            presetsA.put(3, new IconEntry(R.drawable.V, R.drawable.W, names[3], 3));

            presetsA.put(4, new IconEntry(R.drawable.X, R.drawable.Y, names[4], 4));
            presetsA.put(5, new IconEntry(R.drawable.Z, R.drawable.a0, names[5], 5));
            presetsA.put(6, new IconEntry(R.drawable.b0, R.drawable.c0, names[6], 6));

        }

        return presetsA;
    }


    public static String[] getUnitNames() {
        if (unitNames == null) {
            unitNames = AppContext.application.getResources().getStringArray(R.array.j);
        }
        return unitNames;
    }

    /**
     * cid 14 maps to the first name. Any other id outside the array gives "" instead of throwing.
     */
    public static String getUnitLabel(int cid) {
        String[] arr = getUnitNames();
        if (cid == 14) {
            return arr[0];
        } else {
            if ((cid < 0) || (cid >= arr.length)) return "";
            else return arr[cid];
        }
    }

    /**
     * When the region's sortIndex is inside the unit name array, the matching unit name is
     * returned. Otherwise the region's own name is used: as-is when maxWidth is false, or cut to
     * fit 100dp at a 14dp text size and cached in region.extra. A null region uses index 0.
     */
    public static String getDisplayText(MapRegion region, boolean maxWidth) {
        String ret;
        String[] arr = getUnitNames();
        int cid = 0;
        if (region != null) {
            cid = region.sortIndex;
        }

        if ((cid < 0) || (cid >= arr.length)) {
            ret = "";
            if (maxWidth) {
                // The truncated text is computed only once per region and then reused from
                // region.extra.
                if (region.extra == null) {
                    TextWrapper tw = TextWrapper.getInstance();
                    String source = region.regionName;
                    if (source == null) {
                        region.regionName = "";
                        source = "";
                    }

                    int textSize = DisplayHelper.dpToPx(14);
                    int width = DisplayHelper.dpToPx(100);
                    tw.paint.setTextSize(textSize);
                    // 超出宽度时二分查找能放下的最长前缀，并加省略号
                    if (!(tw.paint.measureText(source) <= width)) {
                        // The search keeps two facts true: a prefix of length start plus "..."
                        // fits, and a prefix of length end does not. For example, with 10
                        // characters: center 5 fits, so start=5; center 7 fails, so end=7; center
                        // 6 fits, so start=6. Then center equals start, and the result is 6
                        // characters plus "...".
                        int start = 0;
                        int end = source.length();
                        int center;
                        while (true) {
                            center = (start + end) / 2;
                            if (center == start) {
                                source = source.substring(0, center) + "...";
                                break;
                            } else {
                                String tmp = source.substring(0, center) + "...";
                                if (tw.paint.measureText(tmp) <= width) {
                                    start = center;
                                } else {
                                    end = center;
                                }
                            }
                        }
                    }
                    // The result is stored even when no cut was needed, so the width is not
                    // measured again.
                    region.extra = source;


                }
                ret = region.extra;


            } else {
                // A null name is written back as "", so later calls and other readers see an empty
                // string.
                if (region.regionName == null) {
                    region.regionName = "";
                }
                ret = region.regionName;
            }


        } else {
            ret = arr[cid];
        }
        return ret;
    }


    /**
     * result[i] is the 1-based occurrence count of region i's rangeMin among regions 0..i. For
     * example, values 2,5,2 give 1,1,2. Both arrays are shared static buffers zeroed on each call,
     * so the next call overwrites the returned array. The result has at least 10 slots, and at
     * least as many as the list has regions.
     */
    public static int[] computeIndexes(List regions) {
        int result[];
        // The counts buffer is sized once from the unit name count. Any rangeMin at or above that
        // size is skipped, and its result slot stays 0.
        int[] counts = countsBuffer;
        if (counts == null) {
            counts = new int[getUnitNames().length];
            countsBuffer = counts;
        } else {
            Arrays.fill(counts, 0);
        }

        result = indexOutput;
        // The output buffer is reallocated only when it is too small. For example, 12 regions with
        // a 10-slot buffer get a new 12-slot array.
        if (result == null || result.length < regions.size()) {
            result = new int[Math.max(10, regions.size())];
            indexOutput = result;
        } else {
            Arrays.fill(result, 0);
        }

        LocationZone region;
        Integer tmp;
        // Regions with a null rangeMin keep 0 in their result slot.
        for (int i = 0, size = regions.size(); i < size; i++) {
            region = (LocationZone) regions.get(i);
            tmp = region.rangeMin;
            if (tmp != null && tmp.intValue() < counts.length) {
                counts[tmp.intValue()] = (counts[tmp.intValue()] + 1);
                result[i] = counts[tmp.intValue()];
            }
        }


        return result;
    }
}
