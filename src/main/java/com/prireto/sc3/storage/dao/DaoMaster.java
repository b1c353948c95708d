/*
 * Binds an encrypted SQLCipher database to the schema version and the twenty DAO classes, and
 * opens DaoSessions that share the resulting per-DAO configurations.
 */
package com.prireto.sc3.storage.dao;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Master of DAO (schema version 54): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 54;


    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // Each registration adds a DaoConfig entry to daoConfigMap. DaoSession looks up and clones
        // one entry per DAO class, so a class dropped from this list makes its lookup return null
        // in that constructor.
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

    /** Takes the DAO classes that extend greenDAO's AbstractDao without type arguments. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    protected void registerDaoClass(Class daoClass) {
        super.registerDaoClass(daoClass);
    }

    public DaoSession newSession() {
        // The default session uses the Session identity scope, under which entities already loaded
        // by key in that session are returned as the same objects.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
}
