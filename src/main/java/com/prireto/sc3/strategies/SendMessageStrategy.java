/*
 * Static helpers for outgoing and archived messages. One encrypts a text body for a contact with
 * the crypto core; the other resolves the alias of the group member on whose behalf an archived
 * message was sent.
 */
package com.prireto.sc3.strategies;

import com.soltavia.csg4.services.crypto.CryptoService;
import com.soltavia.csg4.utils.CsgDestructibleData;
import com.prireto.sc3.crypto.CryptoCore;
import com.prireto.sc3.crypto.exceptions.CryptoCoreException;
import com.prireto.sc3.crypto.struct.CryptoStruct;
import com.prireto.sc3.modules.group_profile.service.CsgGroupMemberDTO;
import com.prireto.sc3.modules.group_profile.service.GroupService;
import com.prireto.sc3.profile.UserCryptoDetails;
import com.prireto.sc3.storage.StorageAgent;
import com.prireto.sc3.storage.dao.DbConversationItem;
import com.prireto.sc3.storage.dao.DbMessage;
import com.prireto.sc3.storage.repository.ContactRepository;

import java.io.UnsupportedEncodingException;

import org.koin.java.KoinJavaComponent;

public class SendMessageStrategy {

    /**
     * Returns null when contactIdMain is null. Otherwise the user's key material is wrapped in a
     * CsgDestructibleData, passed as additional data to encryptMessage and cleared right after.
     * The resulting bytes are then decoded as UTF-8.
     */
    public static String encryptText(String body, byte[] contactIdMain)
        throws UnsupportedEncodingException, CryptoCoreException {
        String encryptedMessageBody = null;
        if (contactIdMain != null) {
            CryptoCore cryptoCore = KoinJavaComponent.get(CryptoService.class).getCore();
            CsgDestructibleData<byte[]> cryptoKey = new CsgDestructibleData<byte[]>(KoinJavaComponent.get(UserCryptoDetails.class).getKeyMaterial());

            byte[] additionalData = cryptoKey.getValue();
            CryptoStruct cryptoStruct = cryptoCore.encryptMessage(body, contactIdMain, additionalData);
            cryptoKey.clear();
            byte[] data = cryptoStruct.data;
            encryptedMessageBody = new String(data, "UTF-8");
        }

        return encryptedMessageBody;
    }

    public static String getSenderName(DbConversationItem item) {
        if (item == null) {
            return null;
        }
        GroupService groupService = KoinJavaComponent.get(GroupService.class);
        ContactRepository contactRepository = KoinJavaComponent.get(StorageAgent.class).getContactRepository();
        // The item must be a DbMessage, or the cast throws ClassCastException. A null behalfOfUid
        // yields null without any lookup.
        DbMessage message = (DbMessage) item;
        if (message.behalfOfUid == null) {
            return null;
        }
        // The contact stored under archiverRecipient supplies the group uid, and behalfOfUid
        // selects the member within it. The result is that member's alias, or null when no member
        // comes back.
        CsgGroupMemberDTO groupMemberDTO = groupService.getGroupMember(contactRepository.getContactByKey(message.archiverRecipient).uid, message.behalfOfUid, true);
        return (groupMemberDTO != null) ? groupMemberDTO.getAlias() : null;
    }
}
