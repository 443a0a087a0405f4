package com.quatator.robotlife.ui.device.select_option;

import androidx.lifecycle.MutableLiveData;

import com.quatator.library.base.BaseViewModel;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.DeviceDpValueEnumBean;
import com.quatator.robotlife.bean.DeviceFunConfigBean;
import com.quatator.robotlife.bean.SelectOptionBean;
import com.quatator.robotlife.uitils.SharePrefsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择选项ViewModel
 */
public class SelectOptionViewModel extends BaseViewModel {

    /**
     * Both are set with setValue, so loaders must run on the main thread.
     */
    public MutableLiveData<List<SelectOptionBean>> options = new MutableLiveData<>();
    public MutableLiveData<String> title = new MutableLiveData<>();

    public int robotType;


    /**
     * An unknown type sets neither title nor options.
     */
    public void loadOptionsForType(int type, int robot) {
        robotType = robot;
        switch (type) {
            case 3000:
                title.setValue(UIUtils.getStringRes(R.string.V9));
                loadDefaultOptions();
                break;
            case 3001:
                title.setValue(UIUtils.getStringRes(R.string.V9));
                loadAltFuncOptions();
                break;
            case 3002:
                title.setValue(UIUtils.getStringRes(R.string.W9));
                loadWeekDayOptions();
                break;
            case 3003:
                title.setValue(UIUtils.getStringRes(R.string.A2));
                loadEmptyOptions();
                break;
            case 3004:
                title.setValue(UIUtils.getStringRes(R.string.X9));
                loadRoutineOptions();
                break;
            case 3005:
                title.setValue(UIUtils.getStringRes(R.string.I8));
                loadModeOptions();
                break;
            case 3006:
                title.setValue(UIUtils.getStringRes(R.string.L8));
                loadWorkOptions();
                break;
            case 3007:
                title.setValue(UIUtils.getStringRes(R.string.E8));
                loadCachedOptions();
                break;
        }
    }


    /**
     * With no stored config, this returns without posting. The page then keeps the earlier list,
     * or stays loading on first open. Each enum entry becomes one option, and the dp id is stored
     * as a string.
     */
    public final void loadAltFuncOptions() {
        List<SelectOptionBean> beanList = new ArrayList<>();
        DeviceFunConfigBean config = SharePrefsUtils.getInstance().getWindPowerGear();
        if (null == config) {
            return;
        }
        String fun_id = String.valueOf(config.getFunc_dp_id());
        List<DeviceDpValueEnumBean> func_dp_value_enum_list = config.getFunc_dp_value_enum_list();
        for (int i = 0; i < func_dp_value_enum_list.size(); i++) {
            DeviceDpValueEnumBean valueEnumBean = func_dp_value_enum_list.get(i);
            SelectOptionBean optionBean = new SelectOptionBean(fun_id, valueEnumBean.getFunc_id_enum_desc(), valueEnumBean.getFunc_id_enum());
            beanList.add(optionBean);
        }

        options.setValue(beanList);
    }

    public final void loadWeekDayOptions() {
        List<SelectOptionBean> list = new ArrayList<>();
        // Each day's value is a seven-character mask with a single "1" at that day's place. The
        // activity reads checked flags in list order and maps the incoming string by index, so
        // this order must match the character order.
        list.add(new SelectOptionBean("", UIUtils.getStringRes(R.string.Y2), "1000000")); //选中为1，未选中为0
        list.add(new SelectOptionBean("", UIUtils.getStringRes(R.string.W2), "0100000"));
        list.add(new SelectOptionBean("", UIUtils.getStringRes(R.string.a3), "0010000"));
        list.add(new SelectOptionBean("", UIUtils.getStringRes(R.string.b3), "0001000"));
        list.add(new SelectOptionBean("", UIUtils.getStringRes(R.string.Z2), "0000100"));
        list.add(new SelectOptionBean("", UIUtils.getStringRes(R.string.V2), "0000010"));
        list.add(new SelectOptionBean("", UIUtils.getStringRes(R.string.X2), "0000001"));
        options.setValue(list);
    }

    public final void loadRoutineOptions() {
        List<SelectOptionBean> beanList = new ArrayList<>();
        DeviceFunConfigBean config = SharePrefsUtils.getInstance().getWorkModel();
        if (null == config) {
            return;
        }
        String fun_id = String.valueOf(config.getFunc_dp_id());
        List<DeviceDpValueEnumBean> func_dp_value_enum_list = config.getFunc_dp_value_enum_list();
        for (int i = 0; i < func_dp_value_enum_list.size(); i++) {
            DeviceDpValueEnumBean valueEnumBean = func_dp_value_enum_list.get(i);

            // Only entries flagged 1 can be picked for a routine. If none are flagged, an empty
            // list is posted.
            if (valueEnumBean.getFunc_id_enum_can_routine() == 1) {
                SelectOptionBean optionBean = new SelectOptionBean(fun_id, valueEnumBean.getFunc_id_enum_desc(), valueEnumBean.getFunc_id_enum());
                beanList.add(optionBean);
            }
        }
        options.setValue(beanList);
    }

    public final void loadModeOptions() {
        List<SelectOptionBean> beanList = new ArrayList<>();
        DeviceFunConfigBean config = SharePrefsUtils.getInstance().getSensitivityControl();
        if (null == config) {
            return;
        }
        String fun_id = String.valueOf(config.getFunc_dp_id());
        List<DeviceDpValueEnumBean> func_dp_value_enum_list = config.getFunc_dp_value_enum_list();
        for (int i = 0; i < func_dp_value_enum_list.size(); i++) {
            DeviceDpValueEnumBean valueEnumBean = func_dp_value_enum_list.get(i);
            SelectOptionBean optionBean = new SelectOptionBean(fun_id, valueEnumBean.getFunc_id_enum_desc(), valueEnumBean.getFunc_id_enum());
            beanList.add(optionBean);
        }

        options.setValue(beanList);
    }

    public final void loadWorkOptions() {
        List<SelectOptionBean> beanList = new ArrayList<>();
        // Type 3006 reads the same stored config as loadDefaultOptions, so types 3000 and 3006
        // list the same options.
        DeviceFunConfigBean config = SharePrefsUtils.getInstance().getWaterPowerGear();
        if (null == config) {
            return;
        }
        String fun_id = String.valueOf(config.getFunc_dp_id());
        List<DeviceDpValueEnumBean> func_dp_value_enum_list = config.getFunc_dp_value_enum_list();
        for (int i = 0; i < func_dp_value_enum_list.size(); i++) {
            DeviceDpValueEnumBean valueEnumBean = func_dp_value_enum_list.get(i);
            SelectOptionBean optionBean = new SelectOptionBean(fun_id, valueEnumBean.getFunc_id_enum_desc(), valueEnumBean.getFunc_id_enum());
            beanList.add(optionBean);
        }
        options.setValue(beanList);
    }

    /**
     * 加载默认选项
     */
    public final void loadDefaultOptions() {
        List<SelectOptionBean> beanList = new ArrayList<>();
        DeviceFunConfigBean config = SharePrefsUtils.getInstance().getWaterPowerGear();
        if (null == config) {
            return;
        }
        String fun_id = String.valueOf(config.getFunc_dp_id());
        List<DeviceDpValueEnumBean> func_dp_value_enum_list = config.getFunc_dp_value_enum_list();
        for (int i = 0; i < func_dp_value_enum_list.size(); i++) {
            DeviceDpValueEnumBean valueEnumBean = func_dp_value_enum_list.get(i);
            SelectOptionBean optionBean = new SelectOptionBean(fun_id, valueEnumBean.getFunc_id_enum_desc(), valueEnumBean.getFunc_id_enum());
            beanList.add(optionBean);
        }
        options.setValue(beanList);
    }

    /**
     * 加载单个空值选项
     */
    public final void loadEmptyOptions() {
        List<SelectOptionBean> beanList = new ArrayList<>();
        // A single option whose value is the empty string.
        beanList.add(new SelectOptionBean("", UIUtils.getStringRes(R.string.l3), ""));
        options.setValue(beanList);
    }

    public final void loadCachedOptions() {
        List<SelectOptionBean> beanList = new ArrayList<>();
        // The options for type 3007. The activity returns a choice only through its submit button.
        DeviceFunConfigBean config = SharePrefsUtils.getInstance().getBackWashingIntervalControl();
        if (null == config) {
            return;
        }
        String fun_id = String.valueOf(config.getFunc_dp_id());
        List<DeviceDpValueEnumBean> func_dp_value_enum_list = config.getFunc_dp_value_enum_list();
        for (int i = 0; i < func_dp_value_enum_list.size(); i++) {
            DeviceDpValueEnumBean valueEnumBean = func_dp_value_enum_list.get(i);
            SelectOptionBean optionBean = new SelectOptionBean(fun_id, valueEnumBean.getFunc_id_enum_desc(), valueEnumBean.getFunc_id_enum());
            beanList.add(optionBean);
        }
        options.setValue(beanList);
    }

}
