/*
 * Creates one instance of each of the twenty DAOs for a single database session and registers each
 * one under its entity class. The constructor clones every DaoConfig from the master's map and
 * applies the requested identity scope to the clone. It then builds each DAO from its clone and
 * this session, and only afterwards registers the DAOs, so generic session operations can find the
 * DAO for an entity's class. The public final fields give callers such as StorageAgent direct
 * typed access to the same instances.
 */
package com.prireto.sc3.storage.dao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * {@inheritDoc}
 * 
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Each field is set once in the constructor and is the same instance that registerDao maps to
     * its entity class, so field access and class-based lookup reach one DAO.
     */
    public final DbContactDao contactDao;
    public final DbContactKeyDao contactKeyDao;
    public final DbConversationDao conversationDao;
    public final DbContactAliasDao contactAliasDao;
    public final DbContactProfileCardDao contactProfileCardDao;
    public final DbContactProfilePictureDao contactProfilePictureDao;
    public final DbCallDao callDao;
    public final DbKeyExchangeDao keyExchangeDao;
    public final DbMessageDao messageDao;
    public final DbAttachmentDao attachmentDao;
    public final DbPbxExtensionDao pbxExtensionDao;
    public final DbEncryptionKeyDao encryptionKeyDao;
    public final DbBaseConversationItemDao baseConversationItemDao;
    public final DbEcsNotificationDao ecsNotificationDao;
    public final DbUserDetailsDao userDetailsDao;
    public final DbDownloadMetaDataDao downloadMetaDataDao;
    public final DbProfileDownloadMetaDataDao profileDownloadMetaDataDao;
    public final DbGroupMemberDao groupMemberDao;
    public final DbEcsRequestDao ecsRequestDao;
    public final DbSettingDao settingDao;

    /**
     * daoConfigMap must hold an entry for each of the twenty DAO classes, as DaoMaster's
     * constructor registers them. A missing key gives null, and the clone call then fails with a
     * NullPointerException.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base session keeps the database handle that the DAOs' statements run against.
        super(db);

        // Cloning gives this session its own config, so initIdentityScope attaches a scope to the
        // copy and leaves the master's shared entry untouched for later sessions. Without the
        // clone, two sessions would share one identity cache.
        DaoConfig contactDaoConfig = daoConfigMap.get(DbContactDao.class).clone();
        // type chooses the cache. With IdentityScopeType.Session, an entity loaded twice by the
        // same key in this session is the same object; with None, each load builds a new one.
        contactDaoConfig.initIdentityScope(type);

        DaoConfig contactKeyDaoConfig = daoConfigMap.get(DbContactKeyDao.class).clone();
        contactKeyDaoConfig.initIdentityScope(type);

        DaoConfig conversationDaoConfig = daoConfigMap.get(DbConversationDao.class).clone();
        conversationDaoConfig.initIdentityScope(type);

        DaoConfig contactAliasDaoConfig = daoConfigMap.get(DbContactAliasDao.class).clone();
        contactAliasDaoConfig.initIdentityScope(type);

        DaoConfig contactProfileCardDaoConfig = daoConfigMap.get(DbContactProfileCardDao.class).clone();
        contactProfileCardDaoConfig.initIdentityScope(type);

        DaoConfig contactProfilePictureDaoConfig = daoConfigMap.get(DbContactProfilePictureDao.class).clone();
        contactProfilePictureDaoConfig.initIdentityScope(type);

        DaoConfig callDaoConfig = daoConfigMap.get(DbCallDao.class).clone();
        callDaoConfig.initIdentityScope(type);

        DaoConfig keyExchangeDaoConfig = daoConfigMap.get(DbKeyExchangeDao.class).clone();
        keyExchangeDaoConfig.initIdentityScope(type);

        DaoConfig messageDaoConfig = daoConfigMap.get(DbMessageDao.class).clone();
        messageDaoConfig.initIdentityScope(type);

        DaoConfig attachmentDaoConfig = daoConfigMap.get(DbAttachmentDao.class).clone();
        attachmentDaoConfig.initIdentityScope(type);

        DaoConfig pbxExtensionDaoConfig = daoConfigMap.get(DbPbxExtensionDao.class).clone();
        pbxExtensionDaoConfig.initIdentityScope(type);

        DaoConfig encryptionKeyDaoConfig = daoConfigMap.get(DbEncryptionKeyDao.class).clone();
        encryptionKeyDaoConfig.initIdentityScope(type);

        DaoConfig baseConversationItemDaoConfig = daoConfigMap.get(DbBaseConversationItemDao.class).clone();
        baseConversationItemDaoConfig.initIdentityScope(type);

        DaoConfig ecsNotificationDaoConfig = daoConfigMap.get(DbEcsNotificationDao.class).clone();
        ecsNotificationDaoConfig.initIdentityScope(type);

        DaoConfig userDetailsDaoConfig = daoConfigMap.get(DbUserDetailsDao.class).clone();
        userDetailsDaoConfig.initIdentityScope(type);

        DaoConfig downloadMetaDataDaoConfig = daoConfigMap.get(DbDownloadMetaDataDao.class).clone();
        downloadMetaDataDaoConfig.initIdentityScope(type);

        DaoConfig profileDownloadMetaDataDaoConfig = daoConfigMap.get(DbProfileDownloadMetaDataDao.class).clone();
        profileDownloadMetaDataDaoConfig.initIdentityScope(type);

        DaoConfig groupMemberDaoConfig = daoConfigMap.get(DbGroupMemberDao.class).clone();
        groupMemberDaoConfig.initIdentityScope(type);

        DaoConfig ecsRequestDaoConfig = daoConfigMap.get(DbEcsRequestDao.class).clone();
        ecsRequestDaoConfig.initIdentityScope(type);

        DaoConfig settingDaoConfig = daoConfigMap.get(DbSettingDao.class).clone();
        settingDaoConfig.initIdentityScope(type);

        // Every config is prepared before any DAO is created. Each DAO takes its own cloned config
        // plus this session as its owner.
        contactDao = new DbContactDao(contactDaoConfig, this);
        contactKeyDao = new DbContactKeyDao(contactKeyDaoConfig, this);
        conversationDao = new DbConversationDao(conversationDaoConfig, this);
        contactAliasDao = new DbContactAliasDao(contactAliasDaoConfig, this);
        contactProfileCardDao = new DbContactProfileCardDao(contactProfileCardDaoConfig, this);
        contactProfilePictureDao = new DbContactProfilePictureDao(contactProfilePictureDaoConfig, this);
        callDao = new DbCallDao(callDaoConfig, this);
        keyExchangeDao = new DbKeyExchangeDao(keyExchangeDaoConfig, this);
        messageDao = new DbMessageDao(messageDaoConfig, this);
        attachmentDao = new DbAttachmentDao(attachmentDaoConfig, this);
        pbxExtensionDao = new DbPbxExtensionDao(pbxExtensionDaoConfig, this);
        encryptionKeyDao = new DbEncryptionKeyDao(encryptionKeyDaoConfig, this);
        baseConversationItemDao = new DbBaseConversationItemDao(baseConversationItemDaoConfig, this);
        ecsNotificationDao = new DbEcsNotificationDao(ecsNotificationDaoConfig, this);
        userDetailsDao = new DbUserDetailsDao(userDetailsDaoConfig, this);
        downloadMetaDataDao = new DbDownloadMetaDataDao(downloadMetaDataDaoConfig, this);
        profileDownloadMetaDataDao = new DbProfileDownloadMetaDataDao(profileDownloadMetaDataDaoConfig, this);
        groupMemberDao = new DbGroupMemberDao(groupMemberDaoConfig, this);
        ecsRequestDao = new DbEcsRequestDao(ecsRequestDaoConfig, this);
        // The setting DAO is the last one built, so all twenty fields are assigned before any
        // registerDao call below.
        settingDao = new DbSettingDao(settingDaoConfig, this);

        // registerDao maps an entity class to its DAO. AbstractDaoSession's generic calls, such as
        // insert(entity) or load(Class, key), use that map to pick the DAO from the object's or
        // argument's class.
        registerDao(DbContact.class, contactDao);
        registerDao(DbContactKey.class, contactKeyDao);
        registerDao(DbConversation.class, conversationDao);
        registerDao(DbContactAlias.class, contactAliasDao);
        registerDao(DbContactProfileCard.class, contactProfileCardDao);
        registerDao(DbContactProfilePicture.class, contactProfilePictureDao);
        registerDao(DbCall.class, callDao);
        registerDao(DbKeyExchange.class, keyExchangeDao);
        registerDao(DbMessage.class, messageDao);
        registerDao(DbAttachment.class, attachmentDao);
        registerDao(DbPbxExtension.class, pbxExtensionDao);
        registerDao(DbEncryptionKey.class, encryptionKeyDao);
        // DbBaseConversationItem gets its own entry, so generic calls on such items go to
        // baseConversationItemDao rather than to the DAO of another item class.
        registerDao(DbBaseConversationItem.class, baseConversationItemDao);
        registerDao(DbEcsNotification.class, ecsNotificationDao);
        registerDao(DbUserDetails.class, userDetailsDao);
        registerDao(DbDownloadMetaData.class, downloadMetaDataDao);
        registerDao(DbProfileDownloadMetaData.class, profileDownloadMetaDataDao);
        registerDao(DbGroupMember.class, groupMemberDao);
        registerDao(DbEcsRequest.class, ecsRequestDao);
        // Lookup is keyed by exact class, so an entity type absent from this list cannot be
        // handled by the session's generic methods.
        registerDao(DbSetting.class, settingDao);
    }

}
