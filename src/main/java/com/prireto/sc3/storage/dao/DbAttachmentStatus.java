/*
 * Maps integer status codes to named attachment states. getStatus scans values() in order and
 * returns null for an unknown code such as 6.
 */
package com.prireto.sc3.storage.dao;

public enum DbAttachmentStatus {
    SERVER(0),
    DOWNLOADING(1),
    DOWNLOADED(2),
    EXPIRED(3),
    UPLOADING(4),
    NOT_MIGRATED(5);

    private int code;

    DbAttachmentStatus(int code) {
        this.code = code;
    }


    public static DbAttachmentStatus getStatus(int code) {
        for (DbAttachmentStatus status : values()) {
            if (status.getCode() == code) {
                return status;
            }
        }
        return null;
    }


    public int getCode() {
        return code;
    }
}
