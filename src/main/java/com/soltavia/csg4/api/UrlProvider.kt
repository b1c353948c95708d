/*
 * Builds the service base URLs. Messaging and contact paths are appended to the API URL read from
 * global storage, while attachment and app-info paths come from the vault and aux URLs in private
 * storage. Concatenation adds no separator, so each source URL needs a trailing slash.
 */
package com.soltavia.csg4.api

import com.soltavia.csg4.services.private_storage.PrivateStorageService
import com.soltavia.csg4.storage.GlobalKey
import com.soltavia.csg4.storage.GlobalStorage
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * GlobalStorage must hold API_URL when this is constructed; a missing value throws.
 */
class UrlProvider :
    BasicUrlProvider(GlobalStorage.get(GlobalKey.API_URL)!!),
    KoinComponent {
    private val privateStorageLazy = inject<PrivateStorageService>()
    /**
     * For example, apiUrl "X/" gives "X/message/v3/" here and "X/message/v3/status/" for
     * statusUrl.
     */
    @JvmField val messagingUrls = Messaging("${apiUrl}message/v3/")
    @JvmField val contactUrls = Contact("${apiUrl}contact/v3/")
    val attachmentUrls: Attachment
    val appInfoUrls: Aux

    inner class Attachment(vaultApi: String) {
        val attachmentBaseUrl = "${vaultApi}file/v3/"
    }

    inner class Aux(auxApi: String) {
        val appInfoBaseUrl = "${auxApi}appinfo/android/"
    }

    inner class Messaging(@JvmField val messagingBaseUrl: String) {
        @JvmField val statusUrl = "${messagingBaseUrl}status/"
        @JvmField val allUrl = "${messagingBaseUrl}all/"
    }

    inner class Contact(@JvmField val contactBaseUrl: String)

    init {
        /**
         * Private storage is resolved eagerly, so construction needs PrivateStorageService
         * available from Koin.
         */
        privateStorageLazy.value.let {
            attachmentUrls = Attachment(it.getVaultUrl())
            appInfoUrls = Aux(it.getAuxUrl())
        }
    }
}
