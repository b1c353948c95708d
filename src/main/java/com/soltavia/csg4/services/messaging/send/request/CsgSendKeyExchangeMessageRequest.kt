/*
 * Records the user's own key material and its fingerprint on a key exchange row. It inserts the
 * row when it has no id yet and updates it otherwise. For a key up, a new row is refused with
 * CsgUnnecessaryMessageException when the conversation already has a pending key up.
 */
package com.soltavia.csg4.services.messaging.send.request

import com.soltavia.csg4.services.messaging.send.persistence.CsgSendKeyExchangePersistence
import com.soltavia.csg4.services.messaging.send.persistence.CsgSendMessagePersistence
import com.prireto.sc3.profile.UserCryptoDetails
import com.prireto.sc3.storage.dao.DbKeyExchangeType
import com.prireto.sc3.utils.Utils

import org.koin.core.KoinComponent
import org.koin.core.inject

class CsgSendKeyExchangeMessageRequest(
    private val exchangeType: DbKeyExchangeType,
    @get:JvmName("getKeyExchangePersistence") val persistence: CsgSendKeyExchangePersistence
) : KoinComponent, CsgSendMessageRequest {

    override fun getParallelizationType(): CsgSendMessageParallelizationType = CsgSendMessageParallelizationType.NO_PARALLELIZATION

    private val cryptoDetails: UserCryptoDetails by inject()

    override suspend fun send() {
        // Only perform key exchange if there isn't already  a key up
        if (exchangeType == DbKeyExchangeType.KEY_UP) {
            // A row that already has an id skips this check, so sending an already stored exchange
            // again is not rejected because of its own pending entry.
            if (persistence.keyExchange.id == null
                && persistence.storageAgent.keyExchangeDao.hasPendingKeyUp(persistence.conversationId)) {
                throw CsgUnnecessaryMessageException("There is already a pending key up")
            }
        }

        // A missing key aborts here, before the exchange or persistence is changed.
        val publicKey = cryptoDetails.keyMaterial ?: throw Exception("Public key was not loaded")

        val fingerprint = Utils.splitIntoQuarters(
            cryptoDetails.cryptoService.getFingerprint(publicKey)
        )

        val userKeyMaterial = cryptoDetails.keyMaterial
            ?: throw IllegalStateException("User public key is null")

        persistence.keyExchange.apply {
            this.fingerprint = fingerprint
        }
        persistence.keyMaterial = userKeyMaterial

        // The id decides whether the row is stored yet, so send can be repeated: the first call
        // inserts and later calls update the same row.
        if (persistence.keyExchange.id == null) {
            persistence.storageAgent.keyExchangeDao.insert(persistence.keyExchange)
        } else {
            persistence.storageAgent.keyExchangeDao.update(persistence.keyExchange)
        }
    }

    override fun getPersistence(): CsgSendMessagePersistence {
        return persistence
    }
}
