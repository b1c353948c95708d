/*
 * Holds one conversation row: the contact it belongs to, a hidden flag, an unread count, and a
 * preview text with its timestamp. getContact resolves contactId into a DbContact lazily through
 * the DaoSession, which DbConversationDao.attachEntity sets on attach. It caches the contact
 * together with the id it was loaded for.
 */
package com.prireto.sc3.storage.dao;

import com.soltavia.csg4.typed_query.SqlProperty;

import de.greenrobot.dao.DaoException;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class DbConversation implements Serializable {

    /**
     * Column property of entity DbConversation.
     */
    public static final SqlProperty contactIdProperty;

    /**
     * Used for active entity operations.
     */
    public transient DaoSession daoSession;

    public Long resolvedContactId;
    public DbContact contact;
    public Long id;
    public long contactId;
    public boolean hidden;
    public int unreadMessages;
    public String previewText;
    public java.util.Date previewTimestamp;
    public List<DbAttachment> attachments;
    public List<DbMessage> messages;

    static {
        new SqlProperty(0, Long.class, "id", true, "_id", DbConversationDao.TABLENAME);
        contactIdProperty = new SqlProperty(1, long.class, "contactId", false,
                "CONTACT_ID", DbConversationDao.TABLENAME);
        new SqlProperty(2, boolean.class, "hidden", false, "HIDDEN", DbConversationDao.TABLENAME);
        new SqlProperty(3, int.class, "unreadMessages", false, "UNREAD_MESSAGES", DbConversationDao.TABLENAME);
        new SqlProperty(4, String.class, "previewText", false, "PREVIEW_TEXT", DbConversationDao.TABLENAME);
        new SqlProperty(5, Date.class, "previewTimestamp", false, "PREVIEW_TIMESTAMP", DbConversationDao.TABLENAME);
    }

    public DbContact getContact() {
        long __key = this.contactId;
        // The cache is reused only while resolvedContactId equals contactId. For example, with
        // contact 5 cached and contactId then set to 7, the next call loads contact 7.
        if (resolvedContactId == null || !resolvedContactId.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            DbContact contactNew = daoSession.contactDao.load(__key);
            // The contact and its id are written together under the lock so the pair stays
            // consistent; the load itself runs outside the lock.
            synchronized (this) {
                contact = contactNew;
                resolvedContactId = __key;
            }
        }
        return contact;
    }

    public DbConversation() {
    }

    public DbConversation(Long id, long contactId, boolean hidden, int unreadMessages, String previewText, java.util.Date previewTimestamp) {
        this.id = id;
        this.contactId = contactId;
        this.hidden = hidden;
        this.unreadMessages = unreadMessages;
        this.previewText = previewText;
        this.previewTimestamp = previewTimestamp;
    }

}
