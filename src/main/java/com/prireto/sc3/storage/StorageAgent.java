/*
 * Gives access to the open database's DAOs and to typed repositories built on top of them. The
 * constructor reads the DaoSession held by the DBManager singleton once and copies several DAO
 * references into public fields. It also hands sixteen DAOs to a RepositoryFactoryImpl, and the
 * getters ask that factory for a repository by interface class.
 */
package com.prireto.sc3.storage;

import com.soltavia.csg4.services.database.DBManager;
import com.prireto.sc3.storage.dao.DaoSession;
import com.prireto.sc3.storage.dao.DbAttachmentDao;
import com.prireto.sc3.storage.dao.DbBaseConversationItemDao;
import com.prireto.sc3.storage.dao.DbCallDao;
import com.prireto.sc3.storage.dao.DbContactAliasDao;
import com.prireto.sc3.storage.dao.DbContactDao;
import com.prireto.sc3.storage.dao.DbContactKeyDao;
import com.prireto.sc3.storage.dao.DbContactProfileCardDao;
import com.prireto.sc3.storage.dao.DbContactProfilePictureDao;
import com.prireto.sc3.storage.dao.DbConversationDao;
import com.prireto.sc3.storage.dao.DbEcsRequestDao;
import com.prireto.sc3.storage.dao.DbKeyExchangeDao;
import com.prireto.sc3.storage.dao.DbMessageDao;
import com.prireto.sc3.storage.repository.CciRequestRepository;
import com.prireto.sc3.storage.repository.ContactRepository;
import com.prireto.sc3.storage.repository.ConversationItemRepository;
import com.prireto.sc3.storage.repository.ConversationRepository;
import com.prireto.sc3.storage.repository.EncryptionKeyRepository;
import com.prireto.sc3.storage.repository.PbxExtensionRepository;
import com.prireto.sc3.storage.repository.RepositoryFactory;
import com.prireto.sc3.storage.repository.RepositoryFactoryImpl;

@SuppressWarnings("unused")
public class StorageAgent {

    public final DbContactDao contactDao;
    public final DbMessageDao messageDao;
    public final DbAttachmentDao attachmentDao;
    public final DbConversationDao conversationDao;
    public final DbKeyExchangeDao keyExchangeDao;
    public final DbCallDao callDao;
    public final DbContactProfilePictureDao contactProfilePictureDao;
    public final DbBaseConversationItemDao baseConversationItemDao;
    public final RepositoryFactory repositoryFactory;
    public final DaoSession daoSession;

    /**
     * True while the user's database is open.
     */
    public static boolean isDatabaseLoaded() {
        // Delegates to the DBManager singleton's initialized flag; nothing here opens the
        // database.
        return DBManager.INSTANCE.getInitialized();
    }

    public StorageAgent() {
        // Read once, so this agent keeps using the DAOs of the session that is current at
        // construction, even if DBManager later holds a different one.
        daoSession = DBManager.INSTANCE.getDaoSession();

        contactDao = daoSession.contactDao;
        // Locals such as this one are only passed to the repository factory and are not exposed as
        // fields. The group member, ECS notification, PBX extension and encryption key DAOs are
        // read straight from the session inside the factory call.
        DbContactKeyDao contactKeyDao = daoSession.contactKeyDao;
        messageDao = daoSession.messageDao;
        attachmentDao = daoSession.attachmentDao;
        conversationDao = daoSession.conversationDao;
        keyExchangeDao = daoSession.keyExchangeDao;
        callDao = daoSession.callDao;
        DbContactAliasDao contactAliasDao = daoSession.contactAliasDao;
        DbContactProfileCardDao contactProfileCardDao = daoSession.contactProfileCardDao;
        contactProfilePictureDao = daoSession.contactProfilePictureDao;
        DbEcsRequestDao ecsRequestDao = daoSession.ecsRequestDao;
        baseConversationItemDao = daoSession.baseConversationItemDao;

        // The factory receives the same DAO instances as the public fields, so repository work and
        // direct DAO use go through one session and share its identity scope.
        repositoryFactory = new RepositoryFactoryImpl(
                contactProfileCardDao,
                contactDao,
                contactProfilePictureDao,
                contactAliasDao,
                contactKeyDao,
                conversationDao,
                keyExchangeDao,
                messageDao,
                attachmentDao,
                callDao,
                daoSession.groupMemberDao,
                ecsRequestDao,
                baseConversationItemDao,
                daoSession.ecsNotificationDao,
                daoSession.pbxExtensionDao,
                daoSession.encryptionKeyDao);
    }


    /**
     * Each getter here passes the repository interface class to the factory and returns what it
     * gives back, typed by that Class argument.
     */
    public CciRequestRepository getCciRequestRepository() {
        return repositoryFactory.getRepository(CciRequestRepository.class);
    }

    public ContactRepository getContactRepository() {
        return repositoryFactory.getRepository(ContactRepository.class);
    }

    public ConversationItemRepository getConversationItemRepository() {
        return repositoryFactory.getRepository(ConversationItemRepository.class);
    }

    public ConversationRepository getConversationRepository() {
        return repositoryFactory.getRepository(ConversationRepository.class);
    }

    public EncryptionKeyRepository getEncryptionKeyRepository() {
        return repositoryFactory.getRepository(EncryptionKeyRepository.class);
    }

    public PbxExtensionRepository getPbxExtensionRepository() {
        return repositoryFactory.getRepository(PbxExtensionRepository.class);
    }
}
