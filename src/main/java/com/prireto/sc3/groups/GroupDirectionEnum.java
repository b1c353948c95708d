/*
 * Lists the two group directions; each constant's mode string is what createGroup sends as
 * group_direction.
 */
package com.prireto.sc3.groups;

public enum GroupDirectionEnum {
    ONE_WAY_GROUP("1-way"),
    TWO_WAY_GROUP("2-way");

    public final String mode;

    private GroupDirectionEnum(String mode) {
        this.mode = mode;
    }
}
