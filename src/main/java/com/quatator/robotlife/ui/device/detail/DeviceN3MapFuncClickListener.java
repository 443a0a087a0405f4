/*
 * Click handler that opens the map function settings dialog on the detail activity. It debounces
 * clicks with a timestamp stored in the view tag and keeps only map entries whose data starts with
 * 1. It picks the first in-use map as the selection. Editing is enabled only when that selection
 * exists, the robot is not positioning and the map version is 1. The dialog gets a
 * DeviceN3MapFuncCallback bound to the selected entry, plus that entry's preview bitmap.
 */
package com.quatator.robotlife.ui.device.detail;

import android.graphics.Bitmap;
import android.view.View;

import com.quatator.library.R;
import com.quatator.robotlife.bean.MapEditInfoBean;
import com.quatator.robotlife.dialog.MapFuncSettingDialog;
import com.quatator.robotlife.uitils.LogUploadUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class DeviceN3MapFuncClickListener implements View.OnClickListener {
    public final DeviceN3DetailActivity activity;

    public DeviceN3MapFuncClickListener(DeviceN3DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        long lastClickTime;
        // The tag holds the last click time in milliseconds, and a missing tag counts as 0, so the
        // first click always passes.
        if (view.getTag(R.id.r) != null) {
            lastClickTime = (Long)view.getTag(R.id.r);
        } else {
            lastClickTime = 0L;
        }

        // ignore repeated clicks within one second
        if (System.currentTimeMillis() - lastClickTime < 1000L) {
            // The time is refreshed even for an ignored click, so taps every 500 ms keep being
            // ignored until a full second passes without one.
            view.setTag(R.id.r, System.currentTimeMillis());
        } else {
            view.setTag(R.id.r, System.currentTimeMillis());
            // The dialog is created once and kept on the activity.
            if (this.activity.mapFuncSettingDialog == null) {
                this.activity.mapFuncSettingDialog = new MapFuncSettingDialog(this.activity);
            }

            List mapEditInfoBeanList = this.activity.binding.A0.getMapEditInfoBeanList();
            ArrayList mapList = new ArrayList();
            Iterator iterator = mapEditInfoBeanList.iterator();

            while(iterator.hasNext()) {
                MapEditInfoBean item = (MapEditInfoBean)iterator.next();
                // Each entry's map data must hold at least one byte, since its first byte decides
                // whether the entry is listed.
                if (item.getMapData()[0] == 1) {
                    mapList.add(item);
                }
            }

            this.activity.mapFuncSettingDialog.setMapItems(mapList);
            String mapName = "";
            MapEditInfoBean selectedBean;
            Iterator mapIterator;
            // The selection is the first in-use entry. With none, selectedBean stays null, and the
            // callback receives null.
            if (mapList.size() > 0) {
                mapIterator = mapList.iterator();

                while(true) {
                    if (!mapIterator.hasNext()) {
                        selectedBean = null;
                        break;
                    }

                    MapEditInfoBean candidate = (MapEditInfoBean)mapIterator.next();
                    if (candidate.isUseMap()) {
                        selectedBean = candidate;
                        break;
                    }
                }
            } else {
                selectedBean = null;
            }

            Bitmap mapBitmap;
            if (selectedBean != null) {
                mapBitmap = selectedBean.getMapBitmap();
                mapName = selectedBean.getMapName();
            } else {
                // Without a selection, the preview is set to a null bitmap and mapName stays
                // empty.
                mapBitmap = null;
            }

            if (!this.activity.isPositioning && this.activity.binding.A0.getMapVersion() == 1 && selectedBean != null) {
                this.activity.mapFuncSettingDialog.setEnableState(true);
            } else {
                this.activity.mapFuncSettingDialog.setEnableState(false);
            }

            this.activity.mapFuncSettingDialog.showWithItems(mapList, mapName, new DeviceN3MapFuncCallback(this, selectedBean));
            this.activity.mapFuncSettingDialog.setPreviewBitmap(mapBitmap);
            LogUploadUtils.reportEventBasic("btn_click", "edit_map", "btn");
        }

    }
}
