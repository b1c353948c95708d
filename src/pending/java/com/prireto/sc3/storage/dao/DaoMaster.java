package com.prireto.sc3.storage.dao;

import de.greenrobot.dao.AbstractDaoMaster;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Master of DAO (schema version 54): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {

    public DaoMaster(SQLiteDatabase db) {
        // The schema version passed here must be raised whenever an entity's table changes.
        super(db, 54);
        // Every DAO used by DaoSession must be registered here, or the session's config lookup for
        // it returns null.
        registerDaoClass(DbContactDao.class);
        registerDaoClass(DbContactKeyDao.class);
        registerDaoClass(DbConversationDao.class);
        registerDaoClass(DbContactAliasDao.class);
        registerDaoClass(DbContactProfileCardDao.class);
        registerDaoClass(DbContactProfilePictureDao.class);
        registerDaoClass(DbCallDao.class);
        registerDaoClass(DbKeyExchangeDao.class);
        registerDaoClass(DbMessageDao.class);
        registerDaoClass(DbAttachmentDao.class);
        registerDaoClass(DbPbxExtensionDao.class);
        registerDaoClass(DbEncryptionKeyDao.class);
        registerDaoClass(DbBaseConversationItemDao.class);
        registerDaoClass(DbEcsNotificationDao.class);
        registerDaoClass(DbUserDetailsDao.class);
        registerDaoClass(DbDownloadMetaDataDao.class);
        registerDaoClass(DbProfileDownloadMetaDataDao.class);
        registerDaoClass(DbGroupMemberDao.class);
        registerDaoClass(DbEcsRequestDao.class);
        registerDaoClass(DbSettingDao.class);
    }
}
