/*
 * Cannot be instantiated because of its private constructor, and holds the GroupAccessibility
 * enum.
 */
package com.prireto.sc3.groups.cci.requests;

public final class CciRequestFactory {
    private CciRequestFactory() {
    }

public enum GroupAccessibility {
    CLOSED_GROUP("closed"),
    OPEN_GROUP("open");

    /**
     * Sent as group_accessibility, either closed or open.
     */
    public final String mode;

    private GroupAccessibility(String mode) {
        this.mode = mode;
    }
}
}
