/*
 * Builds the cipher rows once from the selector's defaults and its current selection. The user
 * toggles rows in memory, and confirm stores the enabled ciphers and restarts the connection.
 * Every change goes through publishState, which republishes the list and recomputes whether
 * confirm is allowed.
 */
package com.soltavia.csg4.modules.settings.advanced.tls.tls_cipher_suites

import com.soltavia.csg4.modules.base.CsgPresenter
import com.soltavia.csg4.services.connection.ConnectionService
import com.soltavia.csg4.services.private_storage.PrivateStorageService
import com.soltavia.csg4.vphone.TlsAvailableCipher
import com.soltavia.csg4.vphone.TlsCipherSelector
import com.ralsalix.vphone.TlsCipherConfiguration
import org.koin.core.KoinComponent
import org.koin.core.inject

class TlsCipherSuitesPresenter: CsgPresenter<TlsCipherSuitesParameters>(), KoinComponent {

    internal val parameters = TlsCipherSuitesParameters()
    override fun getParameters() = parameters

    private val connectionService: ConnectionService by inject()
    private val cipherSelector: TlsCipherSelector by inject()
    private val privateStorage: PrivateStorageService by inject()
    /**
     * Each default cipher becomes a row: supported comes from isEnforced, and enabled is true when
     * selectCiphers already contains it. Example: defaults A, B, C with selection B leave only B
     * checked.
     */
    private val availableCiphers = cipherSelector.run {
        selectCiphers().let { selected ->
            defaultCiphers.map {
                TlsAvailableCipher(
                    it,
                    TlsCipherConfiguration.isEnforced(it),
                    selected.contains(it)
                )
            }
        }
    }

    /**
     * Runs after availableCiphers is initialized because it is declared below it, so the first
     * publish sees the full list.
     */
    init {
        publishState()
    }

    fun onItemClick(cipher: TlsAvailableCipher) {
        // Rows with supported true are never toggled; other rows flip enabled in place and
        // republish.
        if (!cipher.supported) {
            cipher.enabled = !cipher.enabled
            publishState()
        }
    }

    fun getSelectedCiphers() = availableCiphers.filter { it.enabled }.map { it.cipher }

    /** Keeps the chosen ciphers, rebuilds the connection with them and closes the screen. */
    fun confirm() {
        privateStorage.setTlsSelectedCiphers(getSelectedCiphers())
        connectionService.restartConnection()
        // Set only after storage and the restart calls return, so the screen closes last.
        parameters.closeEvent.value = Unit
    }

    fun publishState() {
        parameters.also {
            it.ciphers.value = availableCiphers
            it.confirmEnabled.value = getSelectedCiphers().isNotEmpty()
        }
    }
}
