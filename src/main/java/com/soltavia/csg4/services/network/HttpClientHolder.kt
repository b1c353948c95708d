package com.soltavia.csg4.services.network

import com.android.volley.RequestQueue
import com.soltavia.csg4.api.base.CsgHttpClient
import com.soltavia.csg4.services.connection.ConnectionService
import com.soltavia.csg4.services.connection.ConnectionStatus
import com.soltavia.csg4.services.private_storage.PrivateStorageService
import com.soltavia.csg4.storage.CsgGlobalStorage
import com.soltavia.csg4.storage.GlobalKey
import okhttp3.OkHttpClient
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Hält die HTTP-Clients und Request-Queues der App und bricht
 * laufende Anfragen ab, sobald die Verbindung offline geht.
 */
class HttpClientHolder : KoinComponent {

    private val httpClientFactory: HttpClientFactory by inject()
    private val privateStorage: PrivateStorageService by inject()
    private val globalStorage: CsgGlobalStorage by inject()
    private val connectionService: ConnectionService by inject()

    val defaultOkHttpClient: OkHttpClient = OkHttpClient()

    /** Queue für die API-URL */
    val apiQueue: RequestQueue

    /** Queue für die Vault-URL */
    val backupQueue: RequestQueue

    /** OkHttpClient für die Vault-URL */
    val apiOkHttpClient: OkHttpClient

    /** OkHttpClient für die Vault-URL, über createClient erzeugt */
    val factoryOkHttpClient: OkHttpClient

    /** Client für die API-URL */
    val apiClient: CsgHttpClient

    /** Client für die Aux-URL */
    val privateClient: CsgHttpClient

    init {
        // The !! throws at construction if no API URL is stored, so it must be saved before this
        // holder is first injected.
        val apiBaseUrl = globalStorage.getString(GlobalKey.API_URL)!!
        val backupUrl = privateStorage.getAuxUrl()
        val oefkUrl = privateStorage.getVaultUrl()

        apiQueue = httpClientFactory.createRequestQueue(
            serverUrl = apiBaseUrl,
            networkThreadCount = 1
        )

        backupQueue = httpClientFactory.createRequestQueue(
            serverUrl = oefkUrl,
            networkThreadCount = 4
        )

        apiOkHttpClient = httpClientFactory.createClientForUrl(oefkUrl)
        factoryOkHttpClient = httpClientFactory.createClient(oefkUrl, false)

        apiClient = CsgHttpClient(httpClientFactory.createClientForUrl(apiBaseUrl))
        privateClient = CsgHttpClient(httpClientFactory.createClientForUrl(backupUrl))

        // Registered only after every queue and client is assigned, so a status reported right
        // away cannot reach an unassigned property.
        connectionService.observeStatus(::handleConnectionStatusChange)
    }

    // Bei Offline-Status werden alle laufenden Anfragen abgebrochen
    private fun handleConnectionStatusChange(connectionStatus: ConnectionStatus) {
        if (connectionStatus == ConnectionStatus.OFFLINE) {
            // The predicate matches every request, so requests are cancelled whatever their tag.
            apiQueue.cancelAll { true }
            backupQueue.cancelAll { true }
            // Cancels both queued and running calls on this client's dispatcher.
            apiOkHttpClient.dispatcher.cancelAll()
            factoryOkHttpClient.dispatcher.cancelAll()
        }
    }

}
