package com.prireto.sc3.groups.cci.requests;

/**
 * Group accessibility with its wire text.
 */
public enum CciRequestFactory$GroupAccessibility {
    CLOSED_GROUP("closed"),
    OPEN_GROUP("open");

    public final String mode;

    private CciRequestFactory$GroupAccessibility(String mode) {
        this.mode = mode;
    }
}
