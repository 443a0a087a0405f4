package com.quatator.robotlife.bean;

import java.io.Serializable;

public class DeviceDpValueEnumBean implements Serializable {

    private String func_id_enum;
    private String func_id_enum_desc;
    private int func_id_enum_can_routine;
    private int func_id_enum_has_route;
    private String func_id_enum_help_tip;
    private int func_id_enum_index;

    public String getFunc_id_enum() {
        return func_id_enum;
    }

    public void setFunc_id_enum(String func_id_enum) {
        this.func_id_enum = func_id_enum;
    }

    public String getFunc_id_enum_desc() {
        return func_id_enum_desc;
    }

    public void setFunc_id_enum_desc(String func_id_enum_desc) {
        this.func_id_enum_desc = func_id_enum_desc;
    }

    public int getFunc_id_enum_can_routine() {
        return func_id_enum_can_routine;
    }

    public void setFunc_id_enum_can_routine(int func_id_enum_can_routine) {
        this.func_id_enum_can_routine = func_id_enum_can_routine;
    }

    public int getFunc_id_enum_has_route() {
        return func_id_enum_has_route;
    }

    public void setFunc_id_enum_has_route(int func_id_enum_has_route) {
        this.func_id_enum_has_route = func_id_enum_has_route;
    }

    public String getFunc_id_enum_help_tip() {
        return func_id_enum_help_tip;
    }

    public void setFunc_id_enum_help_tip(String func_id_enum_help_tip) {
        this.func_id_enum_help_tip = func_id_enum_help_tip;
    }

    public int getFunc_id_enum_index() {
        return func_id_enum_index;
    }

    public void setFunc_id_enum_index(int func_id_enum_index) {
        this.func_id_enum_index = func_id_enum_index;
    }
}
