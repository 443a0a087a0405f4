package com.quatator.robotlife.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.R;

public class PetWaterStatusBean {
    public String getDevId() {
        return devId;
    }

    public String getFault_code() {
        return fault_code;
    }

    //异常转换
    public String getFault_code_simple() {
        String res = "";
        if (TextUtils.isEmpty(fault_code)) {
            return res;
        }
        // Each status has both a named form and a numeric form, and both give the same string.
        // Each numeric code is a single power of two. Any other value, such as "3", matches no
        // case and returns "".
        switch (fault_code) {
            case "filter_replace":
            case "2":
                res = UIUtils.getStringRes(R.string.j0);
                break;
            case "battery_power":
            case "8":
                res = UIUtils.getStringRes(R.string.k0);
                break;
            case "pump_blocked":
            case "16":
                res = UIUtils.getStringRes(R.string.i0);
                break;
            case "clean_reminder":
            case "4":
                res = UIUtils.getStringRes(R.string.h0);
                break;

            case "lack_water":
            case "1":
                res = UIUtils.getStringRes(R.string.A0);
                break;
        }
        return res;
    }

    public Integer getFilter_days() {
        return filter_days;
    }

    public Integer getFilter_life() {
        return filter_life;
    }

    public Boolean getFilter_reset() {
        return filter_reset;
    }

    public Boolean getPump_reset() {
        return pump_reset;
    }

    public Integer getPump_time() {
        return pump_time;
    }

    public Boolean getSwitch_status() {
        return switch_status;
    }

    public Integer getTime_clean() {
        return time_clean;
    }

    public Integer getWater_intake() {
        return water_intake;
    }

    public String getWater_level() {
        return water_level;
    }

    public Boolean getWater_reset() {
        return water_reset;
    }

    public String getWork_mode() {
        return work_mode;
    }

    @SerializedName("1")
    private Boolean switch_status;

    public int getWork_mode_int() {
        // Requires work_mode to be non-null, because a switch on a null String throws
        // NullPointerException.
        int res = 0;
        switch (work_mode) {
            case "pir":
                res = 3;
                break;
            case "night":
                res = 2;
                break;
            case "smart":
                res = 1;
                break;
            case "normal":
                res = 0;
                break;
            // Any unrecognised mode yields -1, so callers can tell it apart from "normal", which
            // is 0.
            default:
                res = -1;
                break;
        }

        return res;
    }

    @SerializedName("2")
    private String work_mode;
    @SerializedName("3")
    private Integer filter_days;
    @SerializedName("4")
    private Integer pump_time;
    @SerializedName("5")
    private Boolean filter_reset;
    @SerializedName("6")
    private Boolean pump_reset;
    @SerializedName("7")
    private Integer filter_life;
    @SerializedName("8")
    private Integer time_clean;
    @SerializedName("9")
    private String water_level;
    @SerializedName("22")
    private Integer water_intake;
    @SerializedName("25")
    private Boolean water_reset;

    public String getWater_level_simple() {
        String res = "";
        if (TextUtils.isEmpty(water_level)) {
            return res;
        }
        // Unknown levels fall through to the empty string, the same result as a null or empty
        // level.
        switch (water_level) {
            case "blockage":
                res = UIUtils.getStringRes(R.string.x0);
                break;
            case "high":
                res = UIUtils.getStringRes(R.string.y0);
                break;
            case "low":
                res = UIUtils.getStringRes(R.string.z0);
                break;
            case "middle":
                res = UIUtils.getStringRes(R.string.B0);
                break;
        }
        return res;
    }

    @SerializedName("23")
    private String fault_code;

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public void setFault_code(String fault_code) {
        this.fault_code = fault_code;
    }

    public void setFilter_days(Integer filter_days) {
        this.filter_days = filter_days;
    }

    public void setFilter_life(Integer filter_life) {
        this.filter_life = filter_life;
    }

    public void setFilter_reset(Boolean filter_reset) {
        this.filter_reset = filter_reset;
    }

    public void setPump_reset(Boolean pump_reset) {
        this.pump_reset = pump_reset;
    }

    public void setPump_time(Integer pump_time) {
        this.pump_time = pump_time;
    }

    public void setSwitch_status(Boolean switch_status) {
        this.switch_status = switch_status;
    }

    public void setTime_clean(Integer time_clean) {
        this.time_clean = time_clean;
    }

    public void setWater_intake(Integer water_intake) {
        this.water_intake = water_intake;
    }

    public void setWater_level(String water_level) {
        this.water_level = water_level;
    }

    public void setWater_reset(Boolean water_reset) {
        this.water_reset = water_reset;
    }

    public void setWork_mode(String work_mode) {
        this.work_mode = work_mode;
    }

    @Override
    public String toString() {
        return "PetWaterStatusBean{" +
                "devId='" + devId + '\'' +
                ", switch_status=" + switch_status +
                ", work_mode='" + work_mode + '\'' +
                ", filter_days=" + filter_days +
                ", pump_time=" + pump_time +
                ", filter_reset=" + filter_reset +
                ", pump_reset=" + pump_reset +
                ", filter_life=" + filter_life +
                ", time_clean=" + time_clean +
                ", water_level='" + water_level + '\'' +
                ", water_intake=" + water_intake +
                ", fault_code='" + fault_code + '\'' +
                ", water_reset=" + water_reset +
                '}';
    }

    private String devId;

}
