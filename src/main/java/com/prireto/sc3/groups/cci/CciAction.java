/*
 * Lists the CCI actions, each with the wire string that identifies it. Looking up an action by
 * string scans every constant and falls back to UNKNOWN.
 */
package com.prireto.sc3.groups.cci;

public enum CciAction {
    ADD_GROUP("add-group"),
    DELETE_GROUP("del-group"),
    EDIT_MEMBERS("edit-members"),
    LIST_MEMBERS("list-members"),
    CHANGE_NAME("change-name"),
    CHANGE_PICTURE("change-picture-data"),
    GROUP_INFO("group-info"),
    UNKNOWN("UNKNOWN");

    private final String action;

    private CciAction(String action) {
        this.action = action;
    }

    public String getAction() {
        return this.action;
    }

    /**
     * Matches exactly and case-sensitively, so add-group gives ADD_GROUP while Add-Group, null or
     * any unlisted string gives UNKNOWN.
     */
    public static CciAction getAction(String value) {
        for (CciAction cciAction : CciAction.values()) {
            if (!cciAction.action.equals(value)) continue;
            return cciAction;
        }
        return UNKNOWN;
    }
}
