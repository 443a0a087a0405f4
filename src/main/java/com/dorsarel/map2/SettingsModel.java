/*
 * Keeps a singleton configuration for the robot screens: item groups, customer service entries,
 * string resource ids and feature flags. The constructor calls createItems, then resetDefaults,
 * then applyModel. That order matters because the later steps read primaryGroup, secondaryGroup
 * and primaryEntries. applyModel points the many group and entry fields at the objects built by
 * createItems.
 */
package com.dorsarel.map2;

import app.a8device.A8DeviceHelper;
import com.dorsarel.lib.livi.a8.R;
import com.dorsarel.sdk.impl.CustomerServiceEntry;
import com.dorsarel.util2.MiscUtil;

import java.util.ArrayList;
import java.util.List;

public class SettingsModel implements SettingsContract {
    public List primaryEntries;
    public List secondaryEntries;
    public List devices;
    /**
     * applyModel overwrites this value with modelName during construction.
     */
    public String productCode = "A8";   //型号
    public StringResIds stringRes = new StringResIds();

    public boolean enabled;
    public boolean expanded;
    public boolean showBadge;
    public boolean showDivider;
    public boolean showTitle;
    public boolean showSummary;

    public int dpi;
    public int mode = 0;



    public ItemGroup primaryGroup;
    public ItemGroup secondaryGroup;
    public ItemGroup currentGroup;

    public int pageIndex;

    /**
     * Model settings of the robot screens. applyModel resets them for modelName; the robot screen
     * then adjusts them for the style of the device.
     */
    public String modelName = "A8";
    public String appName = "A8";
    public int styleType;
    public int type;
    public ItemGroup itemGroup;
    public ItemGroup modeGroup;
    public ItemGroup defaultGroup;
    public ItemGroup activeGroup;
    public ItemGroup altGroup;
    public ItemGroup extraGroup;
    public ItemGroup optionGroup;
    public List customerServiceItems;
    public PolicyLinks policyLinks = new PolicyLinks();
    public boolean paintEnabled;
    public boolean zoneLabelsEnabled;
    public boolean restricted;
    public boolean speedModeEnabled;
    public boolean guideEnabled;
    public boolean strictMode;
    public boolean useStepBar;
    public boolean startEnabledFlag;
    public boolean endEnabledFlag;
    public boolean useNewMapApi;
    public boolean supportsZones;
    public boolean useNewDialog;
    public boolean defaultFeature3;
    public boolean defaultFeature8;
    public boolean mapListHidden;
    public boolean cleanAgainEnabled;
    public int pathAlpha;
    public int transparency;
    public int defaultWidth;

    /**
     * The privacy, children's privacy (COPPA) and user policy texts shown in the settings.
     */
    public static class PolicyLinks {
        public CharSequence privacyPolicy = "";
        public CharSequence coppa = "";
        public CharSequence userPolicy = "";
    }


    public volatile static SettingsModel instance;

    public SettingsModel() {
        createItems();
        resetDefaults();
        applyModel();
    }

    /**
     * Settings every model starts from: the primary groups, the main customer service entries,
     * paths and map cells drawn opaque, zone labels and guides shown.
     */
    public void applyModel() {
        // Several fields end up pointing at the same ItemGroup objects. A change to one group's
        // arrays therefore shows through every field that refers to it.
        productCode = modelName;
        appName = modelName;
        itemGroup = primaryGroup;
        modeGroup = primaryGroup;
        defaultGroup = primaryGroup;
        activeGroup = primaryGroup;
        optionGroup = primaryGroup;
        altGroup = secondaryGroup;
        extraGroup = secondaryGroup;
        customerServiceItems = primaryEntries;
        paintEnabled = false;
        zoneLabelsEnabled = true;
        restricted = false;
        speedModeEnabled = true;
        guideEnabled = true;
        strictMode = false;
        useStepBar = false;
        startEnabledFlag = true;
        endEnabledFlag = true;
        useNewMapApi = false;
        supportsZones = false;
        useNewDialog = false;
        defaultFeature3 = false;
        defaultFeature8 = false;
        mapListHidden = false;
        cleanAgainEnabled = true;
        pathAlpha = 0xFF;
        transparency = 0;
        defaultWidth = 48;
    }

    /**
     * Uses double-checked locking on the volatile field, so only one model is constructed.
     */
    public static SettingsModel getInstance() {

        if (instance == null) {
            synchronized (SettingsModel.class) {
                if (instance == null) {
                    instance = new SettingsModel();
                }
            }
        }
        return instance;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * currentGroup reads primaryGroup, so this method must run after createItems or the field ends
     * up null. The device list is fetched from A8DeviceHelper at the moment of the call.
     */
    public final void resetDefaults() {
        pageIndex = 0;
        dpi = 96;
        expanded = false;
        currentGroup = primaryGroup;
        enabled = false;
        showDivider = false;
        showBadge = false;
        showTitle = true;
        showSummary = true;

        devices = A8DeviceHelper.getA8Instance().getDeviceList();
        this.stringRes.titleRes = R.string.j;
        this.stringRes.summaryRes = R.string.l;
        this.stringRes.hintRes = R.string.i0;
        this.stringRes.okRes = R.string.Q0;
        this.stringRes.cancelRes = R.string.w2;

    }

    public final void createItems() {
        // Neither group's optionIds includes OPTION_2. It appears only in the altIds arrays.
        ItemGroup group = primaryGroup = new ItemGroup();
        group.optionIds = new int[]{OPTION_1, OPTION_3, OPTION_4,
                OPTION_5, OPTION_6};
        group.altIds = new int[]{OPTION_1, OPTION_2, OPTION_3,
                OPTION_4, OPTION_5};
        group.defaultIndex = 2;
        group.selectionMode = 1;

        group = secondaryGroup = new ItemGroup();
        group.optionIds = new int[]{OPTION_4, OPTION_5, OPTION_6};
        group.altIds = new int[]{OPTION_1, OPTION_2, OPTION_3, OPTION_4};
        group.defaultIndex = 2;
        group.selectionMode = 0;

        primaryEntries = new ArrayList<>();
        // Each dial action ignores its num argument and dials the number held in the entry's
        // second string resource.
        primaryEntries.add(new CustomerServiceEntry(R.string.O, R.string.R3,
                (ctx, num) -> MiscUtil.dial(ctx, ctx.getString(R.string.R3))));
        primaryEntries.add(new CustomerServiceEntry(R.string.P, R.string.T3,
                (ctx, num) -> MiscUtil.dial(ctx, ctx.getString(R.string.T3))));
        secondaryEntries = new ArrayList<>();
        secondaryEntries.add(new CustomerServiceEntry(R.string.N, R.string.S3,
                (ctx, num) -> MiscUtil.dial(ctx, ctx.getString(R.string.S3))));


    }

    /**
     * These option ids are shared by both item groups.
     */
    static final int OPTION_1 = 1;
    static final int OPTION_2 = 2;
    static final int OPTION_3 = 3;
    static final int OPTION_4 = 4;
    static final int OPTION_5 = 5;
    static final int OPTION_6 = 6;
}
