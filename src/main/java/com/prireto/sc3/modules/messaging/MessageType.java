/*
 * Classifies conversation items. The stored item type picks the kind directly, and only
 * attachments are sorted further, by file path and MIME type, through FileTypeChecker.
 */
package com.prireto.sc3.modules.messaging;

import com.soltavia.csg4.modules.messaging.typechecker.FileTypeChecker;
import com.prireto.sc3.storage.dao.DbConversationItemType;

public enum MessageType
{
    TEXT,
    VOICE_NOTE,
    IMAGE,
    VIDEO,
    GENERIC_FILE,
    KEY_EXCHANGE,
    CALL_RECORD,
    NOTIFICATION,
    AUDIO;

    public static MessageType getAttachmentType(String filePath, String mimeType)
    {
        return new FileTypeChecker().detectMessageType(filePath, mimeType);
    }

    /**
     * Returns null for any item type not listed. A MESSAGE item yields TEXT whatever path and MIME
     * type are passed.
     */
    public static MessageType getMessageType(int itemType, String filePath, String mimeType)
    {
        switch (DbConversationItemType.getType(itemType)) {
            case KEY_EXCHANGE:
                return KEY_EXCHANGE;
            case MESSAGE:
                return TEXT;
            case CALL:
                return CALL_RECORD;
            case ECS_NOTIFICATION:
                return NOTIFICATION;
            case ATTACHMENT:
                return getAttachmentType(filePath, mimeType);
            default:
                return null;
        }
    }

    /**
     * True for the five file-backed kinds; TEXT, KEY_EXCHANGE, CALL_RECORD and NOTIFICATION return
     * false.
     */
    public boolean isAttachment()
    {
        return this.equals(GENERIC_FILE)
                || this.equals(IMAGE)
                || this.equals(VIDEO)
                || this.equals(AUDIO)
                || this.equals(VOICE_NOTE);
    }
}
