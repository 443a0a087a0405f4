/*
 * Implements RobotView by writing presenter values into the owning activity's public views,
 * reaching every view through owner. The two action buttons share one layout: text wrapped to the
 * owner's panelOffset, plus a tinted start icon sized iconSize. refreshStatus recomputes the count
 * badge, control dimming, top status panel, map visibility and no-map panel from owner.robotState
 * and the current map. The other methods forward single values to owner views or owner methods.
 */
package com.dorsarel.lib.livi.a8.ui.robot;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.dorsarel.lib.livi.a8.R;
import com.dorsarel.util4.Logger;
import com.dorsarel.dialog.FirmwareUpdateDialog;
import com.dorsarel.map2.AreaUnit;
import com.dorsarel.map2.SettingsModel;
import com.dorsarel.model.CleanInfo;
import com.dorsarel.model.WarningBean;
import com.dorsarel.robot.RobotTabAdapter;
import com.dorsarel.upgrade.UpgradeInfo;
import com.dorsarel.model.MapBean;
import com.dorsarel.robot.PresenterState;
import com.dorsarel.robot.RobotView;
import com.dorsarel.screen.DisplayHelper;
import com.dorsarel.text.TextWrapper;
import com.dorsarel.util.DrawableCache;

import java.util.Arrays;
import java.util.List;

import app.data.ConfigHolder;
import app.data.ResourceStrings;

public class RobotViewUpdater implements RobotView {
    public final DeviceRobotActivity owner;
    public String label;
    public int value;
    /**
     * Side length in pixels for the button icons, fixed at 28dp when the updater is created.
     */
    public int iconSize;

    public RobotViewUpdater(DeviceRobotActivity activity) {
        owner = activity;
        iconSize = DisplayHelper.dpToPx(28);
    }

    public PresenterState getState() {
        return owner.robotState;
    }

    /**
     * Right button. Its text is wrapped to owner.panelOffset, so that offset should be computed
     * before this runs. The icon is tinted with the text colour and placed at the start side.
     */
    public void setPrimaryButton(String buttonText, int iconResId, int tintColor) {
        owner.rightButtonText.setText(buttonText);
        TextWrapper.getInstance().wrapText(owner.rightButtonText, owner.panelOffset);
        owner.rightButtonText.setTextColor(tintColor);
        Drawable tinted = DrawableCache.getInstance().getTintedDrawable(owner.getContext(), iconResId, tintColor);
        tinted.setBounds(0, 0, iconSize, iconSize);
        owner.rightButtonText.setCompoundDrawablesRelative(tinted, null, null, null);
    }

    /**
     * Hides or shows the icon and its label together. With the new dialog, both the image and the
     * label follow the active flag. Otherwise only the image changes.
     */
    public void setModeIcon(boolean visible, boolean active) {
        owner.setViewsVisibleState(visible, owner.modeIcon, owner.modeIconLabel);

        if (visible) {
            if (((SettingsModel) ConfigHolder.getConfig()).useNewDialog) {
                owner.modeIcon.setImageResource(active ? R.drawable.n0 : R.drawable.a);
                owner.modeIconLabel.setText(active ? R.string.L3 : R.string.i);
            } else {
                owner.modeIcon.setImageResource(active ? R.drawable.n0 : R.drawable.o0);
            }
        }
    }

    /**
     * Logs the full caller stack on each call.
     */
    public void refreshStatus() {
        Logger.logInfo("updateOther" + Arrays.toString(Thread.currentThread().getStackTrace()));

        this.owner.countBadgeText.setText("×" + this.owner.robotState.count);

        // The argument is true until a map has loaded, so controls stay dimmed until then.
        this.owner.updateButtonsEnabled(!this.owner.robotState.mapLoaded);

        MapBean currentMap = this.owner.getCurrentMap();
        // noMap needs a hidden panel and no usable map.
        boolean noMap = this.owner.panelView.getVisibility() == View.GONE && (currentMap == null || currentMap.isInvalid());
        // True in room mode while the current map's id is 1.
        boolean defaultMapSelected = this.owner.robotState.mode == 0 && currentMap != null && currentMap.id == 1;
        boolean showTopPanel = noMap | defaultMapSelected;

        this.owner.setViewSelectedFlag(showTopPanel, this.owner.topPanel);

        if (showTopPanel) {
            boolean mapReady = ResourceStrings.getCurrentDevice().isMapLoaded(this.owner.presenter.deviceInfo);
            if (mapReady) {
                // The idle panel keeps its space while the working panel shows.
                this.owner.idlePanel.setVisibility(View.INVISIBLE);
                this.owner.workingPanel.setVisibility(View.VISIBLE);
            } else {
                this.owner.idlePanel.setVisibility(View.VISIBLE);
                this.owner.workingPanel.setVisibility(View.GONE);
            }

            // Status priority: busy robot, then map ready, then default map, then a generic
            // message.
            if (ResourceStrings.getCurrentDevice().isDeviceBusy(this.owner.presenter.deviceInfo)) {
                this.owner.statusText.setText(R.string.R1);
            } else if (mapReady) {
                this.owner.statusText.setText(((SettingsModel) ConfigHolder.getConfig()).stringRes.okRes);
            } else if (defaultMapSelected) {
                this.owner.statusText.setText(R.string.t1);
                this.owner.setViewSelectedFlag(false, this.owner.robotState.mapView);
            } else {
                this.owner.statusText.setText(R.string.q1);
            }
        }

        // The map is hidden whenever the default map is selected.
        this.owner.setViewSelectedFlag(!defaultMapSelected, this.owner.robotState.mapView);
        // A map with positive size but empty data shows the no-map panel instead.
        if (currentMap != null && currentMap.width > 0 && currentMap.height > 0 && currentMap.mapData != null && currentMap.mapData.length == 0) {
            this.owner.setViewSelectedFlag(true, this.owner.noMapPanel);
        } else {
            this.owner.setViewSelectedFlag(false, this.owner.noMapPanel);
        }
    }

    /**
     * Left button, styled the same way as setPrimaryButton.
     */
    public void setSecondaryButton(String buttonText, int iconResId, int tintColor) {
        owner.leftButtonText.setText(buttonText);
        TextWrapper.getInstance().wrapText(owner.leftButtonText, owner.panelOffset);
        owner.leftButtonText.setTextColor(tintColor);
        Drawable tinted = DrawableCache.getInstance().getTintedDrawable(owner.getContext(), iconResId, tintColor);
        tinted.setBounds(0, 0, iconSize, iconSize);
        owner.leftButtonText.setCompoundDrawablesRelative(tinted, null, null, null);
    }

    public void setDeviceName(String name) {
        owner.setTitleText(name);
    }

    public void setStatusText(String text) {
        owner.statusText.setText(text);
    }

    public void updateModeUi() {
        owner.updateModeUi();
    }

    /**
     * Battery level in percent; with no active map the level is shown dimmed.
     */
    public void setBatteryInfo(int battery, boolean mapActive) {
        owner.percentText.setText(battery + "%");
        owner.percentText.setAlpha(mapActive ? 1f : .5f);
    }

    /**
     * Time (minutes) and area of the current clean.
     */
    public void setWorkInfo(int workTime, int workArea) {
        owner.subtitleText.setText(workTime + "min");
        owner.progressText.setText(AreaUnit.getCurrent().formatValue(workArea));
    }

    /**
     * The mode icon shows when the robot carries a mop; it is active while a spray level is set.
     */
    public void setIconState(boolean haveRag, CleanInfo cleanInfo) {
        setModeIcon(haveRag, cleanInfo != null && cleanInfo.spray > 0);
    }

    /**
     * The first warning of the robot is shown in the hint line; none hides it.
     */
    public void setCleanOpt(List warnings) {
        if (warnings == null || warnings.isEmpty()) {
            owner.setViewSelectedFlag(false, owner.hintText);
            return;
        }
        Object warning = warnings.get(0);
        // Elements that are not WarningBean are shown through String.valueOf.
        owner.hintText.setText(warning instanceof WarningBean ? ((WarningBean) warning).title : String.valueOf(warning));
        owner.setViewSelectedFlag(true, owner.hintText);
    }

    public void onLoadTimeoutExit() {
        owner.finish();
    }

    public void showFirmwareUpdateDialog(UpgradeInfo upgradeInfo) {
        // The dialog gets the owner and the presenter's device, with this updater wrapped as its
        // callback adapter.
        new FirmwareUpdateDialog(owner, upgradeInfo, owner.presenter.deviceInfo, new RobotTabAdapter(this)).show();
    }
}
