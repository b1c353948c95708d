/*
 * Builds every repository once from the DAOs passed in and keeps each one under its interface
 * class so callers can fetch it by that interface. The contact repository is shared by the
 * conversation and group member repositories. The conversation repository is passed to the
 * conversation item repository. The conversation repository is created first, and its two item
 * repository fields are filled in afterward, so all wiring is finished inside the constructor
 * before anything can be fetched.
 */
package com.prireto.sc3.storage.repository;

import com.prireto.sc3.storage.dao.DbAttachmentDao;
import com.prireto.sc3.storage.dao.DbBaseConversationItemDao;
import com.prireto.sc3.storage.dao.DbCallDao;
import com.prireto.sc3.storage.dao.DbContactAliasDao;
import com.prireto.sc3.storage.dao.DbContactDao;
import com.prireto.sc3.storage.dao.DbContactKeyDao;
import com.prireto.sc3.storage.dao.DbContactProfileCardDao;
import com.prireto.sc3.storage.dao.DbContactProfilePictureDao;
import com.prireto.sc3.storage.dao.DbConversationDao;
import com.prireto.sc3.storage.dao.DbEcsNotificationDao;
import com.prireto.sc3.storage.dao.DbEcsRequestDao;
import com.prireto.sc3.storage.dao.DbEncryptionKeyDao;
import com.prireto.sc3.storage.dao.DbGroupMemberDao;
import com.prireto.sc3.storage.dao.DbKeyExchangeDao;
import com.prireto.sc3.storage.dao.DbMessageDao;
import com.prireto.sc3.storage.dao.DbPbxExtensionDao;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class RepositoryFactoryImpl implements RepositoryFactory
{
    /**
     * Keys are interface classes, never implementation classes, and entries are added only in the
     * constructor.
     */
    public Map<Class, Repository> repositories = new HashMap<>();

    public RepositoryFactoryImpl(
            DbContactProfileCardDao dbContactProfileCardDao,
            DbContactDao dbContactDao,
            DbContactProfilePictureDao dbContactProfilePictureDao,
            DbContactAliasDao dbContactAliasDao,
            DbContactKeyDao dbContactKeyDao,
            DbConversationDao dbConversationDao,
            DbKeyExchangeDao dbKeyExchangeDao,
            DbMessageDao dbMessageDao,
            DbAttachmentDao dbAttachmentDao,
            DbCallDao dbCallDao,
            DbGroupMemberDao dbGroupMemberDao,
            DbEcsRequestDao dbEcsRequestDao,
            DbBaseConversationItemDao baseConversationItemDao,
            DbEcsNotificationDao ecsNotificationDao,
            DbPbxExtensionDao pbxExtensionDao,
            DbEncryptionKeyDao encryptionKeyDao
         )
    {
        // Built with the default EventBus instance, the same one ConversationRepositoryImpl takes
        // in its own constructor.
        final ContactRepository contactRepository = new ContactRepositoryImpl(
                dbContactProfileCardDao,
                dbContactDao,
                dbContactProfilePictureDao,
                EventBus.getDefault(),
                dbContactKeyDao,
                dbContactAliasDao
        );
    
        // Held as the concrete type so its public item repository fields can be set below.
        final ConversationRepositoryImpl conversationRepository = new ConversationRepositoryImpl(dbConversationDao, contactRepository);

        final ConversationItemRepository conversationItemRepository =
                new ConversationItemRepositoryImpl(conversationRepository, dbCallDao, dbAttachmentDao, dbMessageDao, dbKeyExchangeDao);
        

        // Set only after the item repository exists, because that repository's constructor takes
        // this conversation repository.
        conversationRepository.mConversationItemRepository = conversationItemRepository;

        final GroupMemberRepository groupMemberRepository =
                new GroupMembersRepositoryImpl(dbGroupMemberDao, contactRepository);
    
        final CciRequestRepository cciRequestRepository = new CciRequestRepositoryImpl(dbEcsRequestDao);

        final BaseConversationItemRepository baseConversationItemRepository =
                new BaseConversationItemRepositoryImpl(baseConversationItemDao, ecsNotificationDao);

        // The second field set after construction; before this line, hasConversations and
        // saveConversation would meet a null.
        conversationRepository.mBaseConversationItemRepository = baseConversationItemRepository;
    
        this.repositories.put(ContactRepository.class, contactRepository);
        this.repositories.put(ConversationRepository.class, conversationRepository);
        this.repositories.put(ConversationItemRepository.class, conversationItemRepository);
        this.repositories.put(CciRequestRepository.class, cciRequestRepository);
        this.repositories.put(GroupMemberRepository.class, groupMemberRepository);
        this.repositories.put(BaseConversationItemRepository.class, baseConversationItemRepository);
        // These two take only their own DAO and are not passed to any other repository.
        this.repositories.put(PbxExtensionRepository.class, new PbxExtensionRepositoryImpl(pbxExtensionDao));
        this.repositories.put(EncryptionKeyRepository.class, new EncryptionKeyRepositoryImpl(encryptionKeyDao));
    }
    
    @SuppressWarnings("unchecked")
    public <T extends Repository> T getRepository(final Class<T> clazz)
    {

        // Lookup needs the exact key: ConversationRepository.class returns the shared instance,
        // while ConversationRepositoryImpl.class throws because no implementation class is a key.
        if (!repositories.containsKey(clazz)) {
            throw new RepositoryFactory.RepositoryDoesNotExistException(clazz);
        }
    
        // The unchecked cast holds because each key was stored with an instance of that same
        // interface.
        T repository = (T) this.repositories.get(clazz);
        
        return repository;
    }
}
