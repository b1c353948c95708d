/*
 * Holds one row of DB_DOWNLOAD_META_DATA describing a download: status, request type, retry count,
 * source and destination URIs, targetUid, auth header, and size and progress counters. The static
 * block describes the eleven columns as SqlProperty objects. The eleven-argument constructor takes
 * its values in the same ordinal order.
 */
package com.prireto.sc3.storage.dao;

import com.soltavia.csg4.typed_query.SqlProperty;

import java.io.Serializable;

public class DbDownloadMetaData implements Serializable {

    /**
     * The field declaration order does not follow the columns; the constructor parameters and
     * SqlProperty ordinals do.
     */
    public int numRetries;
    public String sourceUri;
    public String destUri;
    public String targetUid;
    public String authHeader;
    /**
     * fileSize, downloadId and numBytesDownloaded are boxed so they can hold null, while the int
     * fields default to 0.
     */
    public Long fileSize;
    public Long downloadId;
    public Long id;
    public int downloadStatus;
    public int requestType;
    public Long numBytesDownloaded;

    // Column properties of entity DbDownloadMetaData.
    static {
        // The table name is written as a literal here rather than taken from a constant, so it
        // must be kept equal to the name of the table these rows live in.
        new SqlProperty(0, Long.class, "id", true, "_id", "DB_DOWNLOAD_META_DATA");
        new SqlProperty(1, int.class, "downloadStatus", false, "DOWNLOAD_STATUS", "DB_DOWNLOAD_META_DATA");
        new SqlProperty(2, int.class, "requestType", false, "REQUEST_TYPE", "DB_DOWNLOAD_META_DATA");
        new SqlProperty(3, int.class, "numRetries", false, "NUM_RETRIES", "DB_DOWNLOAD_META_DATA");
        new SqlProperty(4, String.class, "sourceUri", false, "SOURCE_URI", "DB_DOWNLOAD_META_DATA");
        new SqlProperty(5, String.class, "destUri", false, "DEST_URI", "DB_DOWNLOAD_META_DATA");
        new SqlProperty(6, String.class, "targetUid", false, "TARGET_UID", "DB_DOWNLOAD_META_DATA");
        new SqlProperty(7, String.class, "authHeader", false, "AUTH_HEADER", "DB_DOWNLOAD_META_DATA");
        new SqlProperty(8, Long.class, "fileSize", false, "FILE_SIZE", "DB_DOWNLOAD_META_DATA");
        new SqlProperty(9, Long.class, "downloadId", false, "DOWNLOAD_ID", "DB_DOWNLOAD_META_DATA");
        new SqlProperty(10, Long.class, "numBytesDownloaded", false, "NUM_BYTES_DOWNLOADED", "DB_DOWNLOAD_META_DATA");
    }

    public DbDownloadMetaData() {
    }

    public DbDownloadMetaData(Long id, int downloadStatus, int requestType, int numRetries, String sourceUri, String destUri, String targetUid, String authHeader, Long fileSize, Long downloadId, Long numBytesDownloaded) {
        this.id = id;
        this.downloadStatus = downloadStatus;
        this.requestType = requestType;
        this.numRetries = numRetries;
        this.sourceUri = sourceUri;
        this.destUri = destUri;
        this.targetUid = targetUid;
        this.authHeader = authHeader;
        this.fileSize = fileSize;
        this.downloadId = downloadId;
        this.numBytesDownloaded = numBytesDownloaded;
    }

}
