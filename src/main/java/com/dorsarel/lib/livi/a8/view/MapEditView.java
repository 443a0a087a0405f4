/*
 * Shows four map-editing buttons in a vertical layout and turns their clicks into navigation to a
 * zone screen for the current map. All four buttons share one click listener. That listener casts
 * mapEditListener to DeviceMapDialog.ClickHandler, reads the current map from its owner's
 * mapSource, starts the matching activity with request code 1 and the map id as the mode extra,
 * and then dismisses the dialog. The public flags saveMap, busy and mapReady decide which buttons
 * act and how opaque draw renders them. Only setSaveMap schedules a redraw; the other flags are
 * plain fields, so a new alpha shows on the next draw.
 */
package com.dorsarel.lib.livi.a8.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.dorsarel.dialog2.DeviceMapDialog;
import com.dorsarel.util.IntentBuilder;
import com.dorsarel.model.MapBean;
import com.dorsarel.lib.livi.a8.R;
import com.dorsarel.lib.livi.a8.ui.DeviceForbiddenZoneActivity;
import com.dorsarel.lib.livi.a8.ui.DeviceZoneCleanModeActivity;
import com.dorsarel.lib.livi.a8.ui.DeviceZoneCleanOrderActivity;
import com.dorsarel.lib.livi.a8.ui.DeviceZoneEditActivity;
import com.dorsarel.map2.SettingsModel;
import com.dorsarel.device.DeviceManager;
import com.dorsarel.util2.MiscUtil;

import app.data.ConfigHolder;

public class MapEditView extends LinearLayout {
    /**
     * Clicks do nothing while this is null. When set, it must be a DeviceMapDialog.ClickHandler.
     */
    public MapEditClickListener mapEditListener;

    /**
     * Needed, together with mapReady, by the O0, n1 and V0 buttons; F0 ignores it.
     */
    public boolean saveMap;

    /**
     * Blocks n1 and V0 but not O0, which matches the alpha rules in draw.
     */
    public boolean busy;

    public boolean mapReady;
    /**
     * Whether the map shown is one the user saved (any map but the default one).
     */
    public boolean customMap;

    public View forbiddenZoneButton;

    public View zoneEditButton;

    public View cleanModeButton;

    public View cleanOrderButton;

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Enabled buttons are fully opaque and blocked ones are drawn at half alpha. F0 is never
        // dimmed because it has no gate.
        zoneEditButton.setAlpha((saveMap && !busy && mapReady) ? 1f : .5f);
        cleanModeButton.setAlpha((saveMap && mapReady) ? 1f : .5f);
        cleanOrderButton.setAlpha((saveMap && !busy && mapReady) ? 1f : .5f);
    }

    public OnClickListener clickListener = new OnClickListener() {
        public void onClick(View view) {
            if (mapEditListener == null)
                return;
            int id = view.getId();
            // F0 has no flag check and navigates whenever a current map exists.
            if (id == R.id.F0) {
            	// The listener must be a DeviceMapDialog.ClickHandler; any other implementation
            	// makes this cast throw.
            	DeviceMapDialog.ClickHandler owner = (DeviceMapDialog.ClickHandler)mapEditListener;
                // A null map leaves the dialog open and starts nothing.
                MapBean map = owner.owner.mapSource.getCurrentMap();
                if (map != null) {
                    owner.owner.navigator.navigateWithRequestCode(1, DeviceForbiddenZoneActivity.class,
                    		new IntentBuilder().setMode(map.id).extras);
                    // Dismissed only after navigation has been requested, so a click with no map
                    // keeps the dialog visible.
                    owner.owner.dismiss();
                }
            } else if (id == R.id.O0) {
                // O0 ignores busy, in the same way its alpha in draw does.
                if (saveMap && mapReady) {
                	DeviceMapDialog.ClickHandler owner = (DeviceMapDialog.ClickHandler)mapEditListener;
                    MapBean map = owner.owner.mapSource.getCurrentMap();
                    if (map != null) {
                        owner.owner.navigator.navigateWithRequestCode(1, DeviceZoneCleanModeActivity.class,
                        		new IntentBuilder().setMode(map.id).extras);
                        owner.owner.dismiss();
                    }
                }
            }
            // F0 and O0 clicks also reach this block, but they match neither id, so each click
            // leads to at most one navigation.
            if (saveMap && !busy && mapReady) {
                if (id == R.id.n1) {
                	DeviceMapDialog.ClickHandler owner = (DeviceMapDialog.ClickHandler)mapEditListener;
                    MapBean map = owner.owner.mapSource.getCurrentMap();
                    if (map != null) {
                        owner.owner.navigator.navigateWithRequestCode(1, DeviceZoneEditActivity.class,
                        		new IntentBuilder().setMode(map.id).extras);
                        owner.owner.dismiss();
                    }
                } else if (id == R.id.V0) {
                	DeviceMapDialog.ClickHandler owner = (DeviceMapDialog.ClickHandler)mapEditListener;
                    MapBean map = owner.owner.mapSource.getCurrentMap();
                    if (map != null) {
                        owner.owner.navigator.navigateWithRequestCode(1, DeviceZoneCleanOrderActivity.class,
                        		new IntentBuilder().setMode(map.id).extras);
                        owner.owner.dismiss();
                    }
                }
            }
        }
    };

    public MapEditView(Context context) {
        this(context, null);
    }

    public MapEditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * The buttons must exist before the listener is attached, so findViewById has to follow the
     * inflate.
     */
    public final void initViews(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        View.inflate(context, R.layout.e0, this);
        this.forbiddenZoneButton = findViewById(R.id.F0);
        this.zoneEditButton = findViewById(R.id.n1);
        this.cleanModeButton = findViewById(R.id.O0);
        this.cleanOrderButton = findViewById(R.id.V0);
        this.forbiddenZoneButton.setOnClickListener(this.clickListener);
        this.zoneEditButton.setOnClickListener(this.clickListener);
        this.cleanModeButton.setOnClickListener(this.clickListener);
        this.cleanOrderButton.setOnClickListener(this.clickListener);
        // Assumes the global config object is a SettingsModel; the cast throws otherwise.
        SettingsModel model = (SettingsModel) ConfigHolder.getConfig();
        // Zone editing is hidden when restricted or on firmware older than 1.8.0
        if (model.restricted || MiscUtil.compareVersion(DeviceManager.getInstance().firmwareVersion, "1.8.0") < 0) {
            // These three keep their layout space; only q0 is removed with GONE.
            findViewById(R.id.d0).setVisibility(View.INVISIBLE);
            zoneEditButton.setVisibility(View.INVISIBLE);
            findViewById(R.id.e0).setVisibility(View.INVISIBLE);
            findViewById(R.id.q0).setVisibility(View.GONE);
        }
    }

    public void setMapEditClickListener(MapEditClickListener listener) {
        this.mapEditListener = listener;
    }

    /**
     * Uses postInvalidate so that draw recomputes the button alphas from the new flag.
     */
    public void setSaveMap(boolean saveMap) {
        this.saveMap = saveMap;
        postInvalidate();
    }

    /**
     * Declares no methods. The click code gets its behaviour by casting to
     * DeviceMapDialog.ClickHandler.
     */
    public interface MapEditClickListener {
    }
}
