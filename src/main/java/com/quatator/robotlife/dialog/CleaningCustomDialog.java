/*
 * Shows a full-screen dialog with three grids of options, for clean count, suction level and water
 * level. Each grid is pre-selected from a CleaningCustomBean, and the choices are reported back as
 * two-digit strings. onCreate inflates the layout, binds the views, builds the three item lists
 * with populateItems and then attaches adapters in setupRecyclerViews, in that order, because the
 * adapters receive those lists and the machineType and featureType that populateItems reads from
 * the shared device handler. Taps reach updateSelection, which rewrites the three value fields;
 * the R.id.mf click hands them to the CallBack given to showWithCallback, and the R.id.I click
 * reports fixed defaults instead.
 */
package com.quatator.robotlife.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.quatator.library.utils.UIUtils;
import com.quatator.library.utils.ViewUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.CleaningCustomBean;
import com.quatator.robotlife.bean.DeviceDateBean;
import com.quatator.robotlife.ui.device.detail.CleaningCustomAdapter;
import com.quatator.robotlife.uitils.ColorUtils;
import com.quatator.robotlife.uitils.TuyaDeviceHandleUtils;
import com.quatator.robotlife.widget.MediumButton;
import com.quatator.robotlife.widget.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class CleaningCustomDialog extends AlertDialog implements View.OnClickListener {
    /**
     * Set by showWithCallback; while null, every button only dismisses.
     */
    public CallBack callBack;
    public View confirmButton;
    public TextView closeTextView;
    public TextView dismissTextView;
    public MediumButton resetButton;
    public RecyclerView suctionLevelView;
    public RecyclerView waterLevelView;
    public RecyclerView cleanCountView;
    public TextView tipText;
    /**
     * May be null, in which case populateItems falls back to the "01", "02", "02" selections.
     */
    public CleaningCustomBean cleanBean;

    /**
     * Each list holds one DeviceDateBean per option in display order, and the entry built with "1"
     * as its second argument is the pre-selected one; updateSelection's position mapping assumes
     * this order.
     */
    public List<DeviceDateBean> cleanCountItems = new ArrayList<>();
    public List<DeviceDateBean> suctionLevelItems = new ArrayList<>();
    public List<DeviceDateBean> waterLevelItems = new ArrayList<>();
    public CleaningCustomAdapter cleanCountAdapter;
    public CleaningCustomAdapter suctionLevelAdapter;
    public CleaningCustomAdapter waterLevelAdapter;
    /**
     * These are the values the R.id.mf click reports; populateItems overwrites them from the bean
     * and updateSelection changes them on taps.
     */
    public String cleanCountValue = "01";
    public String suctionLevelValue = "02";
    public String waterLevelValue = "02";
    /**
     * Labels are resolved through UIUtils.getStringRes when the dialog object is constructed, not
     * when it is shown.
     */
    public String levelLabel1 = UIUtils.getStringRes(R.string.d2);
    public String levelLabel2 = UIUtils.getStringRes(R.string.e2);
    public String levelLabel3 = UIUtils.getStringRes(R.string.c2);
    public String levelLabel4 = UIUtils.getStringRes(R.string.f2);

    public String waterLabel1 = UIUtils.getStringRes(R.string.j2);
    public String waterLabel2 = UIUtils.getStringRes(R.string.k2);
    public String waterLabel3 = UIUtils.getStringRes(R.string.i2);
    /**
     * Both are filled from the shared device handler in populateItems and stay 0 until then; a
     * value of 4 adds a fourth suction option (machineType) or a leading water option
     * (featureType).
     */
    public int machineType;
    public int featureType;
    public Context context;

    /**
     * Nothing is inflated here; the layout and views are set up in onCreate.
     */
    public CleaningCustomDialog(Context context, CleaningCustomBean bean) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        cleanBean = bean;
        this.context = context;
    }

    /**
     * Reads the feature type straight from the handler rather than the featureType field, since
     * that field is only filled by populateItems, which onCreate calls afterwards. With feature
     * type 0 the tip text becomes INVISIBLE and keeps its space, while the water grid becomes GONE
     * and takes none.
     */
    private void initView() {
        confirmButton = findViewById(R.id.mf);
        closeTextView = findViewById(R.id.zb);
        dismissTextView = findViewById(R.id.mb);
        resetButton = findViewById(R.id.I);
        suctionLevelView = findViewById(R.id.s9);
        waterLevelView = findViewById(R.id.w9);
        cleanCountView = findViewById(R.id.k9);
        tipText = findViewById(R.id.gf);
        if (TuyaDeviceHandleUtils.getInstance().getFeatureType() == 0) {
            tipText.setVisibility(View.INVISIBLE);
            waterLevelView.setVisibility(View.GONE);
        }
        confirmButton.setOnClickListener(this);
        closeTextView.setOnClickListener(this);
        dismissTextView.setOnClickListener(this);
        resetButton.setOnClickListener(this);
    }

    // position is the index of the tapped item, selection the row: 0 clean count, 1 suction, 2 water
    public void updateSelection(int position, int selection) {
        // Maps a tapped position in one row to its two-digit value. Clean count: 0 gives "01", 1
        // gives "02", and higher positions change nothing. Suction: position p gives p+1, so 3
        // gives "04". Water shifts by one when featureType is 4, because populateItems then adds
        // an extra first item, so position 0 gives "00" and 2 gives "02"; otherwise 0 gives "01"
        // and 2 gives "03". Position 3 on the water row gives "03" in both cases, and positions
        // past 3 are ignored.
        switch (position) {
            case 0:
                if (selection != 0) {
                    if (selection == 1) {
                        suctionLevelValue = "01";
                    } else if (selection == 2) {
                        if (featureType == 4) {
                            waterLevelValue = "00";
                        } else {
                            waterLevelValue = "01";
                        }

                    }
                } else {
                    cleanCountValue = "01";
                }
                break;
            case 1:
                if (selection != 0) {
                    if (selection == 1) {
                        suctionLevelValue = "02";
                    } else if (selection == 2) {
                        if (featureType == 4) {
                            waterLevelValue = "01";
                        } else {
                            waterLevelValue = "02";
                        }
                    }
                } else {
                    cleanCountValue = "02";
                }
                break;

            case 2:
                if (selection != 0) {
                    if (selection == 1) {
                        suctionLevelValue = "03";
                    } else if (selection == 2) {
                        if (featureType == 4) {
                            waterLevelValue = "02";
                        } else {
                            waterLevelValue = "03";
                        }
                    }
                }
                break;
            case 3:
                if (selection != 0) {
                    if (selection == 1) {
                        suctionLevelValue = "04";
                    } else if (selection == 2) {
                        waterLevelValue = "03";
                    }
                }
                break;
        }
    }

    /**
     * Appends to the three lists without clearing them, so any repeat call needs the clears done
     * in refreshData first. Each switch marks one item "1", gives it an icon chosen by
     * ColorUtils.pickResIdByAppType from three resources, and records the matching value. Example:
     * a bean with suction "03" and machineType 4 yields four suction items, the third marked, and
     * suctionLevelValue "03".
     */
    public final void populateItems() {
        machineType = TuyaDeviceHandleUtils.getInstance().getMachineType();
        featureType = TuyaDeviceHandleUtils.getInstance().getFeatureType();
        if (cleanBean != null) {
            // Any clean count other than "02" falls through to the "01" layout.
            switch (cleanBean.getCleanCount()) {
                case "01":
                default:
                    cleanCountItems.add(new DeviceDateBean(UIUtils.getStringRes(R.string.q7), "1", ColorUtils.pickResIdByAppType(R.mipmap.t2, R.mipmap.u2, R.mipmap.v2)));
                    cleanCountItems.add(new DeviceDateBean(UIUtils.getStringRes(R.string.za), "0", R.mipmap.I3));
                    cleanCountValue = "01";
                    break;
                case "02":
                    cleanCountItems.add(new DeviceDateBean(UIUtils.getStringRes(R.string.q7), "0", R.mipmap.s2));
                    cleanCountItems.add(new DeviceDateBean(UIUtils.getStringRes(R.string.za), "1", ColorUtils.pickResIdByAppType(R.mipmap.J3, R.mipmap.K3, R.mipmap.L3)));
                    cleanCountValue = "02";
                    break;
            }
            // Unknown suction values use the "02" layout. The fourth item is added only when
            // machineType is 4, except in case "04", which always lists it so the stored selection
            // stays visible.
            switch (cleanBean.getSuctionLevel()) {
                case "01":
                    suctionLevelItems.add(new DeviceDateBean(levelLabel1, "1", ColorUtils.pickResIdByAppType(R.mipmap.p2, R.mipmap.q2, R.mipmap.r2)));
                    suctionLevelItems.add(new DeviceDateBean(levelLabel2, "0", R.mipmap.E3));
                    suctionLevelItems.add(new DeviceDateBean(levelLabel3, "0", R.mipmap.w3));
                    if (machineType == 4) {
                        suctionLevelItems.add(new DeviceDateBean(levelLabel4, "0", R.mipmap.l1));
                    }
                    suctionLevelValue = "01";
                    break;

                default:
                case "02":
                    suctionLevelItems.add(new DeviceDateBean(levelLabel1, "0", R.mipmap.o2));
                    suctionLevelItems.add(new DeviceDateBean(levelLabel2, "1", ColorUtils.pickResIdByAppType(R.mipmap.F3, R.mipmap.G3, R.mipmap.H3)));
                    suctionLevelItems.add(new DeviceDateBean(levelLabel3, "0", R.mipmap.w3));
                    if (machineType == 4) {
                        suctionLevelItems.add(new DeviceDateBean(levelLabel4, "0", R.mipmap.l1));
                    }
                    suctionLevelValue = "02";
                    break;
                case "03":
                    suctionLevelItems.add(new DeviceDateBean(levelLabel1, "0", R.mipmap.o2));
                    suctionLevelItems.add(new DeviceDateBean(levelLabel2, "0", R.mipmap.E3));
                    suctionLevelItems.add(new DeviceDateBean(levelLabel3, "1", ColorUtils.pickResIdByAppType(R.mipmap.x3, R.mipmap.y3, R.mipmap.z3)));
                    if (machineType == 4) {
                        suctionLevelItems.add(new DeviceDateBean(levelLabel4, "0", R.mipmap.l1));
                    }
                    suctionLevelValue = "03";
                    break;
                case "04":
                    suctionLevelItems.add(new DeviceDateBean(levelLabel1, "0", R.mipmap.o2));
                    suctionLevelItems.add(new DeviceDateBean(levelLabel2, "0", R.mipmap.E3));
                    suctionLevelItems.add(new DeviceDateBean(levelLabel3, "0", R.mipmap.w3));
                    suctionLevelItems.add(new DeviceDateBean(levelLabel4, "1", ColorUtils.pickResIdByAppType(R.mipmap.m1, R.mipmap.n1, R.mipmap.o1)));
                    suctionLevelValue = "04";
                    break;

            }
            // Unknown water values use the "02" layout. The leading option is added only when
            // featureType is 4, except in case "00", which always includes it and marks it
            // selected.
            switch (cleanBean.getWaterLevel()) {
                case "01":
                    if (featureType == 4) {
                        waterLevelItems.add(new DeviceDateBean(UIUtils.getStringRes(R.string.l), "0", R.mipmap.W3));
                    }
                    waterLevelItems.add(new DeviceDateBean(waterLabel1, "1", ColorUtils.pickResIdByAppType(R.mipmap.x2, R.mipmap.y2, R.mipmap.z2)));
                    waterLevelItems.add(new DeviceDateBean(waterLabel2, "0", R.mipmap.M3));
                    waterLevelItems.add(new DeviceDateBean(waterLabel3, "0", R.mipmap.A3));
                    waterLevelValue = "01";
                    break;

                default:
                case "02":
                    if (featureType == 4) {
                        waterLevelItems.add(new DeviceDateBean(UIUtils.getStringRes(R.string.l), "0", R.mipmap.W3));
                    }
                    waterLevelItems.add(new DeviceDateBean(waterLabel1, "0", R.mipmap.w2));
                    waterLevelItems.add(new DeviceDateBean(waterLabel2, "1", ColorUtils.pickResIdByAppType(R.mipmap.N3, R.mipmap.O3, R.mipmap.P3)));
                    waterLevelItems.add(new DeviceDateBean(waterLabel3, "0", R.mipmap.A3));
                    waterLevelValue = "02";
                    break;
                case "03":
                    if (featureType == 4) {
                        waterLevelItems.add(new DeviceDateBean(UIUtils.getStringRes(R.string.l), "0", R.mipmap.W3));
                    }
                    waterLevelItems.add(new DeviceDateBean(waterLabel1, "0", R.mipmap.w2));
                    waterLevelItems.add(new DeviceDateBean(waterLabel2, "0", R.mipmap.M3));
                    waterLevelItems.add(new DeviceDateBean(waterLabel3, "1", ColorUtils.pickResIdByAppType(R.mipmap.B3, R.mipmap.C3, R.mipmap.D3)));
                    waterLevelValue = "03";
                    break;
                case "00":
                    waterLevelItems.add(new DeviceDateBean(UIUtils.getStringRes(R.string.l), "1", ColorUtils.pickResIdByAppType(R.mipmap.X3, R.mipmap.Y3, R.mipmap.Z3)));
                    waterLevelItems.add(new DeviceDateBean(waterLabel1, "0", R.mipmap.w2));
                    waterLevelItems.add(new DeviceDateBean(waterLabel2, "0", R.mipmap.M3));
                    waterLevelItems.add(new DeviceDateBean(waterLabel3, "0", R.mipmap.A3));
                    waterLevelValue = "00";
                    break;
            }
        } else {
            // Without a bean, the lists match the "01", "02", "02" selections, the same values the
            // R.id.I click reports.
            cleanCountItems.add(new DeviceDateBean(UIUtils.getStringRes(R.string.q7), "1", ColorUtils.pickResIdByAppType(R.mipmap.t2, R.mipmap.u2, R.mipmap.v2)));
            cleanCountItems.add(new DeviceDateBean(UIUtils.getStringRes(R.string.za), "0", R.mipmap.I3));
            cleanCountValue = "01";

            suctionLevelItems.add(new DeviceDateBean(levelLabel1, "0", R.mipmap.o2));
            suctionLevelItems.add(new DeviceDateBean(levelLabel2, "1", ColorUtils.pickResIdByAppType(R.mipmap.F3, R.mipmap.G3, R.mipmap.H3)));
            suctionLevelItems.add(new DeviceDateBean(levelLabel3, "0", R.mipmap.w3));
            if (machineType == 4) {
                suctionLevelItems.add(new DeviceDateBean(levelLabel4, "0", R.mipmap.l1));
            }
            suctionLevelValue = "02";

            if (featureType == 4) {
                waterLevelItems.add(new DeviceDateBean(UIUtils.getStringRes(R.string.l), "0", R.mipmap.W3));
            }
            waterLevelItems.add(new DeviceDateBean(waterLabel1, "0", R.mipmap.w2));
            waterLevelItems.add(new DeviceDateBean(waterLabel2, "1", ColorUtils.pickResIdByAppType(R.mipmap.N3, R.mipmap.O3, R.mipmap.P3)));
            waterLevelItems.add(new DeviceDateBean(waterLabel3, "0", R.mipmap.A3));
            waterLevelValue = "02";
        }
    }

    /**
     * Needs populateItems to have run first, since each adapter takes its list and the current
     * machineType and featureType. Each grid has four columns. Each adapter gets its row index 0,
     * 1 or 2, and its callback passes that same index to updateSelection, so one method serves all
     * three rows; the name and value arguments are not used.
     */
    public final void setupRecyclerViews() {
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        cleanCountView.setLayoutManager(layoutManager);
        cleanCountAdapter = new CleaningCustomAdapter(cleanCountItems, 0, machineType, featureType);
        cleanCountView.addItemDecoration(new SpaceItemDecoration(4, UIUtils.dpToPx(10), UIUtils.dpToPx(25)));
        cleanCountView.setAdapter(cleanCountAdapter);
        cleanCountAdapter.setCallBack(new CleaningCustomAdapter.CallBack() {
            @Override
            public void onItemSelected(int position, String name, String value) {
                updateSelection(position, 0);
            }
        });

        StaggeredGridLayoutManager layoutManager2 = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        suctionLevelView.setLayoutManager(layoutManager2);
        suctionLevelAdapter = new CleaningCustomAdapter(suctionLevelItems, 1, machineType, featureType);
        suctionLevelView.addItemDecoration(new SpaceItemDecoration(4, UIUtils.dpToPx(10), UIUtils.dpToPx(25)));
        suctionLevelView.setAdapter(suctionLevelAdapter);
        suctionLevelAdapter.setCallBack(new CleaningCustomAdapter.CallBack() {
            @Override
            public void onItemSelected(int position, String name, String value) {
                updateSelection(position, 1);
            }
        });

        StaggeredGridLayoutManager layoutManager3 = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        waterLevelView.setLayoutManager(layoutManager3);
        waterLevelAdapter = new CleaningCustomAdapter(waterLevelItems, 2, machineType, featureType);
        waterLevelView.addItemDecoration(new SpaceItemDecoration(4, UIUtils.dpToPx(10), UIUtils.dpToPx(25)));
        waterLevelView.setAdapter(waterLevelAdapter);
        waterLevelAdapter.setCallBack(new CleaningCustomAdapter.CallBack() {
            @Override
            public void onItemSelected(int position, String name, String value) {
                updateSelection(position, 2);
            }
        });
    }

    /**
     * Refills the same three list objects from the new bean and notifies each adapter. The
     * adapters exist only after onCreate, so the dialog must have been created first. The value
     * fields are also reset from the bean, discarding taps not yet confirmed.
     */
    public void refreshData(CleaningCustomBean bean) {
        cleanBean = bean;
        cleanCountItems.clear();
        suctionLevelItems.clear();
        waterLevelItems.clear();
        populateItems();
        cleanCountAdapter.notifyDataSetChanged();
        suctionLevelAdapter.notifyDataSetChanged();
        waterLevelAdapter.notifyDataSetChanged();
    }

    /**
     * Replaces the callback even when the dialog is already showing, but sets the window flag and
     * status bar colour and calls show() only while it is hidden.
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for setStatusBarColor to take effect.
     */
    public void showWithCallback(CallBack callBack) {
        this.callBack = callBack;
        if (!isShowing()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(UIUtils.getColor(com.quatator.library.R.color.k));
            show();
        }
    }


    @Override
    public void onClick(View v) {
        // Only clicks accepted by ViewUtils.isValidClick are handled. R.id.zb and R.id.mb close
        // without notifying. R.id.mf closes and then reports true with the current selections.
        // R.id.I reports false with the fixed "01", "02", "02" before closing.
        if (ViewUtils.isValidClick(v)) {
            int id = v.getId();
            if (id == R.id.zb) {
                dismiss();
            } else if (id == R.id.mf) {
                dismiss();
                if (callBack != null) {

                    callBack.onResult(true, cleanCountValue, suctionLevelValue, waterLevelValue);
                }
            } else if (id == R.id.mb) {
                dismiss();
            } else if (id == R.id.I) {
                if (callBack != null) {
                    callBack.onResult(false, "01", "02", "02");
                }
                dismiss();
            }
        }
    }

    /**
     * Left empty so the back key does not close the dialog; it closes only through the click
     * handlers.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.A0);
        initView();
        populateItems();
        setupRecyclerViews();
    }

    /**
     * first is true for confirm and false for reset. cleanCount, suctionLevel and waterLevel are
     * each a two-digit string.
     */
    public interface CallBack {
        void onResult(boolean first, String cleanCount, String suctionLevel, String waterLevel);
    }

}
