/*
 * Models the area units square meter, square foot and ping, held in a lazily built static list
 * whose index equals the unit type. getCurrent reads the chosen index from DeviceManager and loads
 * it from the "areaUnit" preference when it is -1. An out-of-range value falls back to square
 * meter. Instances convert values and pick the matching string resources for names and suffixes.
 */
package com.dorsarel.map2;

import com.dorsarel.account.DeviceStore;
import com.dorsarel.device.DeviceManager;
import com.dorsarel.locale.AppContext;
import com.dorsarel.lib.livi.a8.R;

import java.util.ArrayList;
import java.util.List;

public class AreaUnit {
    public int unitType;  //面积单位，0：平方米，1：平方英尺，2：坪
    public static List units;


    public static List getAll() {
        if (units == null) {
            units = new ArrayList();
            units.add(new AreaUnit(AreaUnit.TYPE_SQUARE_METER));
            units.add(new AreaUnit(AreaUnit.TYPE_SQUARE_FOOT));
            units.add(new AreaUnit(AreaUnit.TYPE_PING));
        }
        return units;
    }

    public static AreaUnit getCurrent() {
        DeviceManager dm = DeviceManager.getInstance();

        // -1 marks the value as not yet loaded. Once read, the stored value is kept in
        // dm.selectedIndex, so the preference is read only while that field is -1.
        if (dm.selectedIndex == -1) {
            //从SharedPreferences里获取缓存值
            dm.selectedIndex = DeviceStore.getInstance().prefs.getInt("areaUnit", AreaUnit.TYPE_SQUARE_METER);
        }
        int selectedIndex = dm.selectedIndex;
        // An out-of-range index is replaced only locally, and dm.selectedIndex keeps the stored
        // value.
        if ((selectedIndex < 0) || (selectedIndex > 2)) {
            selectedIndex = 0;
        }
        return (AreaUnit) getAll().get(selectedIndex);
    }

    public AreaUnit(int unitType) {
        this.unitType = unitType;
    }

    /**
     * Rounds to one decimal place, and only the square-foot unit applies a factor. For example,
     * 12.34 gives 123.4, which rounds to 123, giving 12.3. As square feet, 123.4 times 3.28083 is
     * about 404.85, which rounds to 405, giving 40.5.
     */
    public float toUnit(float value) {
        float ret = value * 10;
        if (unitType == TYPE_SQUARE_FOOT) {
            ret *= 3.28083f;
        }
        ret = Math.round(ret) / 10.f;
        return ret;
    }

    /**
     * Square foot gets R.string.P2. Both square meter and ping get R.string.R2.
     */
    public String getName() {
        return AppContext.application.getResources().getString(unitType == TYPE_SQUARE_FOOT ? R.string.P2 : R.string.R2);
    }

    public String formatValue(int value) {
        return convert(value) + getSuffix();
    }

    /**
     * The cast truncates toward zero. For example, 10 gives 107 in square feet (from 107.64) and 3
     * in ping (from 3.025).
     */
    public int convert(int value) {
        switch (unitType) {
            case TYPE_SQUARE_FOOT:
                return (int) (value * 10.764f);
            case TYPE_PING:
                return (int) (value * 0.3025f);
            default:
                return value;
        }
    }

    public String getSuffix() {
        return AppContext.application.getResources()
                .getString(unitType == TYPE_SQUARE_FOOT ? R.string.Q2
                        : (
                        unitType == TYPE_PING ? R.string.U2
                                : R.string.V2
                )
                );
    }

    @Override
    public String toString() {
        return AppContext.application.getResources()
                .getString(unitType == TYPE_SQUARE_FOOT ? R.string.v0
                        : (
                        unitType == TYPE_PING ? R.string.F1
                                : R.string.B2
                )
                );
    }


    public static final int TYPE_SQUARE_METER = 0;
    public static final int TYPE_SQUARE_FOOT = 1;
    public static final int TYPE_PING = 2;
}
