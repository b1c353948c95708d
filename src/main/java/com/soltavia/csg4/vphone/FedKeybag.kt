/*
 * Supplies certificates and key material to the keybag base class. Certificates come from the
 * contact repository and keys from the current user's crypto details, all obtained through Koin.
 */
package com.soltavia.csg4.vphone

import com.soltavia.csg4.services.crypto.CryptoService
import com.ralsalix.vphone.Keybag
import com.prireto.sc3.profile.UserCryptoDetails
import com.prireto.sc3.storage.StorageAgent
import org.koin.core.KoinComponent
import org.koin.core.inject

class FedKeybag : Keybag(), KoinComponent {

    private val storageAgentLazy = inject<StorageAgent>()
    private val contactRepository = storageAgentLazy.value.contactRepository
    private val cryptoServiceLazy = inject<CryptoService>()
    private val cryptoCore = cryptoServiceLazy.value.getCore()
    private val userCryptoDetailsLazy = inject<UserCryptoDetails>()

    override fun getCertificate(alias: String) =
        contactRepository.getContactByKey(alias)?.findKeyByCoreIdentifier(cryptoCore.name)?.key ?: "".toByteArray()

    override fun getPrivateKey() = userCryptoDetailsLazy.value.getKeyMaterial()!!

    override fun getPublicKey() = userCryptoDetailsLazy.value.keyMaterial!!

}
