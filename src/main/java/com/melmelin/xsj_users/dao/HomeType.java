package com.melmelin.xsj_users.dao;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One home-page function (e.g. "物业缴费"), stored locally. XsjApp fills the table from the
 * home_types array; is_select marks the functions shown on the home grid, and
 * HomeAddFunctionActivity offers the others.
 */
@DatabaseTable(tableName = "home_type")
public class HomeType {

    @DatabaseField(generatedId = true)
    private int id;
    /**
     * The function's number as text; "1000000" is the "更多" entry HomeFragment appends and never
     * stores.
     */
    @DatabaseField(columnName = "type_id")
    private String type_id;
    /**
     * The label; icons are looked up by it in HomeTypeDrable.
     */
    @DatabaseField(columnName = "name")
    private String name;
    @DatabaseField(columnName = "is_select")
    private boolean is_select;
    /**
     * Icon address of the function; empty for the built-in types.
     */
    @DatabaseField(columnName = "icon")
    private String icon;

    /**
     * Picked on the add-function screen but not saved yet; not stored.
     */
    public boolean tem_state;

    /**
     * For ORMLite, which builds rows read from the table.
     */
    HomeType() {
    }

    public HomeType(String type_id, String name, boolean is_select, String icon) {
        this.type_id = type_id;
        this.name = name;
        this.is_select = is_select;
        this.icon = icon;
    }

    public String getType_id() {
        return type_id;
    }

    public String getName() {
        return name;
    }

    public void setIs_select(boolean is_select) {
        this.is_select = is_select;
    }
}
