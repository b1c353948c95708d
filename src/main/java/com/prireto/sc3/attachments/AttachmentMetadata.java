/*
 * Builds the JSON-serialisable description of an attachment from a database row. It copies the
 * URI, MIME type, key and token, and derives size, name, a base64 thumbnail and duration in
 * seconds. Size and name fall back to values read through the token as a path or URI. Failures
 * there are logged and leave 0 or an empty string rather than aborting.
 */
package com.prireto.sc3.attachments;

import android.net.Uri;
import android.util.Base64;

import com.soltavia.csg4.utils.CsgFileUtils;
import com.google.gson.annotations.SerializedName;
import com.prireto.sc3.storage.dao.DbAttachment;

import java.io.File;
import java.util.concurrent.TimeUnit;

import com.prireto.sc3.logging.Logger;

/**
 * Gson writes each field under its SerializedName key, e.g. fileSize as filesize and b64Key as
 * b64key.
 */
public class AttachmentMetadata {

    @SerializedName("uri")
    private String uri;

    @SerializedName("type")
    private String type;

    @SerializedName("filesize")
    private long fileSize;

    @SerializedName("b64key")
    private String b64Key;

    @SerializedName("token")
    private String token;

    @SerializedName("filename")
    private String fileName;

    @SerializedName("thumbnail")
    private String thumbnail;

    @SerializedName("duration")
    private long duration;

    public AttachmentMetadata(DbAttachment attachment) {
        this.uri = attachment.uri;
        this.type = attachment.mimeType;
        // Stored size wins when positive; otherwise the token is treated as a file path and the
        // file's length is used. Example: stored size null and a token naming an existing
        // 2048-byte file gives 2048; a missing file leaves 0.
        long fileSize = 0;
        try {
            if (attachment.fileSize != null && attachment.fileSize > 0L) {
                fileSize = attachment.fileSize;
            } else if (attachment.authToken != null && !attachment.authToken.trim().isEmpty()) {
                String path = attachment.authToken;
                if (path != null && !path.trim().isEmpty()) {
                    File file = new File(path);
                    if (file.exists()) {
                        fileSize = file.length();
                    }
                }
            }
        } catch (Exception e) {
            Logger.logError(getClass(), "Unable to get attachment file size", e);
        }
        this.fileSize = fileSize;
        this.b64Key = attachment.b64Key;
        this.token = attachment.authToken;
        // A stored name is used trimmed, e.g. " a.pdf " becomes "a.pdf"; otherwise the name comes
        // from the token parsed as a Uri.
        String fileName = "";
        try {
            if (attachment.fileName != null && !attachment.fileName.trim().isEmpty()) {
                fileName = attachment.fileName.trim();
            } else if (attachment.authToken != null && !attachment.authToken.trim().isEmpty()) {
                fileName = CsgFileUtils.INSTANCE.getFileName(Uri.parse(attachment.authToken));
            }
        } catch (Exception e) {
            Logger.logError(getClass(), "Unable to get attachment file name", e);
        }
        this.fileName = fileName;
        // The stored thumbnail bytes are base64 encoded as they are (the re-encoding through
        // CsgMediaUtils waits for the media services); a null thumbnail gives an empty string.
        this.thumbnail = attachment.thumbnail != null ? Base64.encodeToString(attachment.thumbnail, Base64.NO_WRAP) : "";
        // Converts milliseconds to whole seconds, truncating: 4999 ms gives 4.
        this.duration = TimeUnit.MILLISECONDS.toSeconds(attachment.voiceNoteDuration);
    }

    public String getB64Key() {
        return b64Key;
    }

    public long getDuration() {
        return duration;
    }

    public String getFileName() {
        return fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getToken() {
        return token;
    }

    public String getType() {
        return type;
    }

    public String getUri() {
        return uri;
    }
}
