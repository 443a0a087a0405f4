package com.quatator.robotlife.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One element of DeviceDetail's pid_func_configs list. No field has a name annotation, so JSON
 * keys must match the field names exactly.
 */
public class DeviceFunConfigBean implements Serializable {

    private String func;
    private int func_dp_id;
    /**
     * The element type is Object, so entries keep whatever type the JSON parser produced; check it
     * before casting.
     */
    private List<Object> func_dp_value_enum;
    private List<DeviceDpValueEnumBean> func_dp_value_enum_list;
    private String func_id;
    private List<Object> func_dp_value_enum_ignore;
    private List<Integer> func_dp_value_enum_solution;
    /**
     * The setting's shape is not fixed here; callers must inspect the parsed object themselves.
     */
    private Object func_setting;

    public String getFunc() {
        return func;
    }

    public int getFunc_dp_id() {
        return func_dp_id;
    }

    public List<Object> getFunc_dp_value_enum() {
        return func_dp_value_enum;
    }

    public List<DeviceDpValueEnumBean> getFunc_dp_value_enum_list() {
        return func_dp_value_enum_list;
    }

    public String getFunc_id() {
        return func_id;
    }

    public List<Object> getFunc_dp_value_enum_ignore() {
        return func_dp_value_enum_ignore;
    }

    public List<Integer> getFunc_dp_value_enum_solution() {
        return func_dp_value_enum_solution;
    }

    public Object getFunc_setting() {
        return func_setting;
    }

    public void setFunc(String func) {
        this.func = func;
    }

    public void setFunc_dp_id(int func_dp_id) {
        this.func_dp_id = func_dp_id;
    }

    public void setFunc_dp_value_enum(List<Object> func_dp_value_enum) {
        this.func_dp_value_enum = func_dp_value_enum;
    }

    public void setFunc_dp_value_enum_list(List<DeviceDpValueEnumBean> func_dp_value_enum_list) {
        this.func_dp_value_enum_list = func_dp_value_enum_list;
    }

    public void setFunc_id(String func_id) {
        this.func_id = func_id;
    }

    public void setFunc_dp_value_enum_ignore(List<Object> func_dp_value_enum_ignore) {
        this.func_dp_value_enum_ignore = func_dp_value_enum_ignore;
    }

    public void setFunc_dp_value_enum_solution(List<Integer> func_dp_value_enum_solution) {
        this.func_dp_value_enum_solution = func_dp_value_enum_solution;
    }

    public void setFunc_setting(Object func_setting) {
        this.func_setting = func_setting;
    }
}
