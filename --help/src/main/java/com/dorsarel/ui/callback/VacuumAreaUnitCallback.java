package com.dorsarel.ui.callback;

import com.dorsarel.account.DeviceStore;
import com.dorsarel.device.DeviceManager;
import com.dorsarel.dialog.BottomListDialog;
import com.dorsarel.lib.livi.a8.ui.DeviceVacuumSettingActivity;
import com.dorsarel.map2.AreaUnit;
import com.dorsarel.util3.PrefsWriter;

public class VacuumAreaUnitCallback implements BottomListDialog.ItemSelectListener<AreaUnit> {

    private final DeviceVacuumSettingActivity activity;

    public VacuumAreaUnitCallback(DeviceVacuumSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int index, AreaUnit item) {
        activity.areaUnitView.setText(item.toString());
        // Updates the label, then the shared DeviceManager unit, then stores the same value under
        // "areaUnit" so it persists.
        int value = DeviceManager.getInstance().selectedIndex = item.unitType;
        PrefsWriter prefs = DeviceStore.getInstance();
        prefs.editor.putInt("areaUnit", value);
        prefs.editor.commit();
    }
}
