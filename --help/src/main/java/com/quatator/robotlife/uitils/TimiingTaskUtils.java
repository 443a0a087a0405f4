package com.quatator.robotlife.uitils;

import com.quatator.library.utils.JSONUtil;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.DeviceDpValueEnumBean;
import com.quatator.robotlife.bean.DeviceFunConfigBean;

import java.util.List;

public class TimiingTaskUtils {

    /**
     * Returns "" when no wind gear config is stored or no enum entry matches. The JSON field is
     * looked up by the stored config's dp id; the func_dp_id argument plays no part.
     */
    public static String getWindPowerDesc(int func_dp_id, String value) {
        DeviceFunConfigBean windPowerGear = SharePrefsUtils.getInstance().getWindPowerGear();
        if (windPowerGear == null) {
            return "";
        }else{
            String valueStr = JSONUtil.parseJsonString(value, String.valueOf(windPowerGear.getFunc_dp_id()), "");
            List<DeviceDpValueEnumBean> list = windPowerGear.getFunc_dp_value_enum_list();
            // This needs a non-null enum list in the stored config. The first entry whose
            // func_id_enum equals the value wins.
            for (int i = 0; i < list.size(); i++) {
                if (valueStr.equals(list.get(i).getFunc_id_enum())){
                    return list.get(i).getFunc_id_enum_desc();
                }
            }
        }
        return "";
    }
    /**
     * "T1" reads the stored water gear config; any other did, including null, reads the wind gear
     * config.
     */
    public static int getGearIndex(String did,String value) {
        DeviceFunConfigBean first = null;
        if("T1".equals(did)){
            first = SharePrefsUtils.getInstance().getWaterPowerGear();
        }else{
            first = SharePrefsUtils.getInstance().getWindPowerGear();
        }
        if (first == null) {
            // With no config or no match the result is 1, not -1. A caller cannot tell this
            // fallback from a real match at position 1.
            return 1;
        }else{
            String valueStr = JSONUtil.parseJsonString(value, String.valueOf(first.getFunc_dp_id()), "");
            List<DeviceDpValueEnumBean> list = first.getFunc_dp_value_enum_list();
            for (int i = 0; i < list.size(); i++) {
                if (valueStr.equals(list.get(i).getFunc_id_enum())){
                    // This is the position in the enum list, not the enum value. If the list is
                    // ["a","b","c"] and the value is "c", the result is 2.
                    return i;
                }
            }
        }
        return 1;
    }
    /**
     * Same lookup as getWindPowerDesc but on the stored water gear config. It returns "" on no
     * config or no match.
     */
    public static String getWaterPowerDesc(int func_dp_id, String value) {
        DeviceFunConfigBean waterPowerGear = SharePrefsUtils.getInstance().getWaterPowerGear();
        if(waterPowerGear==null){
            return "";
        }else{
            String valueStr = JSONUtil.parseJsonString(value, String.valueOf(waterPowerGear.getFunc_dp_id()), "");
            List<DeviceDpValueEnumBean> list = waterPowerGear.getFunc_dp_value_enum_list();
            for (int i = 0; i < list.size(); i++) {
                if (valueStr.equals(list.get(i).getFunc_id_enum())){
                    return list.get(i).getFunc_id_enum_desc();
                }
            }
        }

        return "";

    }

    /**
     * Same lookup on the stored work model config. It returns "" on no config or no match.
     */
    public static String getWorkModelDesc(int func_dp_id, String value) {
        DeviceFunConfigBean workModelConfig = SharePrefsUtils.getInstance().getWorkModel();
        if(workModelConfig==null){
            return "";
        }else{
            String valueStr = JSONUtil.parseJsonString(value, String.valueOf(workModelConfig.getFunc_dp_id()), "");
            List<DeviceDpValueEnumBean> list = workModelConfig.getFunc_dp_value_enum_list();
            for (int i = 0; i < list.size(); i++) {
                if (valueStr.equals(list.get(i).getFunc_id_enum())){
                    return list.get(i).getFunc_id_enum_desc();
                }
            }
        }

        return "";
    }
    /**
     * workStatus must be non-null, because switching on a null String throws. Listed patterns map
     * to a single label.
     */
    public static String getStatusDescription(String workStatus) {
        StringBuilder description = new StringBuilder();
        switch (workStatus){
            case "1000000":
                description.append(UIUtils.getStringRes(R.string.Y2));
                break;
            case "0100000":
                description.append(UIUtils.getStringRes(R.string.W2));
                break;
            case "0010000":
                description.append(UIUtils.getStringRes(R.string.a3));
                break;
            case "0001000":
                description.append(UIUtils.getStringRes(R.string.b3));
                break;
            case "0000100":
                description.append(UIUtils.getStringRes(R.string.Z2));
                break;
            case "0000010":
                description.append(UIUtils.getStringRes(R.string.V2));
                break;
            case "0000001":
                description.append(UIUtils.getStringRes(R.string.X2));
                break;
            case "1111111":
                description.append(UIUtils.getStringRes(R.string.U2));
                break;
            case "0000000":
                description.append(UIUtils.getStringRes(R.string.d3));
                break;
            case "0111110":
                description.append(UIUtils.getStringRes(R.string.c3));
                break;
            case "1000001":
                description.append(UIUtils.getStringRes(R.string.e3));
                break;
            // Any other pattern must be at least 7 characters long, or substring throws. Labels
            // are joined with no separator, so "1010000" gives the Y2 text directly followed by
            // the a3 text.
            default:
                // each of the 7 positions set to "1" adds its own label
                for (int i = 0; i < 7; i++) {
                    if("1".equals(workStatus.substring(i, i + 1))){
                        switch (i) {
                            case 0:{
                                description.append(UIUtils.getStringRes(R.string.Y2));
                                break;
                            }

                            case 1:{
                                description.append(UIUtils.getStringRes(R.string.W2));
                                break;
                            }

                            case 2:{
                                description.append(UIUtils.getStringRes(R.string.a3));
                                break;
                            }

                            case 3:{
                                description.append(UIUtils.getStringRes(R.string.b3));
                                break;
                            }

                            case 4:{
                                description.append(UIUtils.getStringRes(R.string.Z2));
                                break;
                            }

                            case 5:{
                                description.append(UIUtils.getStringRes(R.string.V2));
                                break;
                            }

                            case 6:{
                                description.append(UIUtils.getStringRes(R.string.X2));
                                break;
                            }
                            default:
                                break;

                        }
                    }
                }
                break;
        }
        return description.toString();
    }
}
