package com.soltavia.csg4.modules.settings.advanced.srtp.srtp_cipher_suites

import com.soltavia.csg4.modules.base.CsgPresenter
import com.soltavia.csg4.services.connection.ConnectionService
import com.soltavia.csg4.services.private_storage.PrivateStorageService
import com.ralsalix.vphone.SrtpCipher
import okhttp3.internal.toImmutableList
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Keeps the SRTP cipher ordering screen's working list, with selected ciphers first and unselected
 * ones after.
 */
class SrtpCipherSuitesPresenter : CsgPresenter<SrtpCipherSuitesParameters>(), KoinComponent {

    internal val parameters = SrtpCipherSuitesParameters()
    override fun getParameters() = parameters

    val cipherList = mutableListOf<SelectableSrtpCipher>()
    private val storageService: PrivateStorageService by inject()
    private val connectionService: ConnectionService by inject()

    init {
        loadCiphers()
    }

    private fun loadCiphers() {
        cipherList.clear()
        // Only names the platform reports as supported are shown, so a stored cipher that is no
        // longer supported is dropped from the list.
        val supportedCiphers = SrtpCipher.listSupported().map { it.cipherName }
        val selectedCiphers = storageService.getSrtpSelectedCiphers()
        // save selected ciphers above non selected ciphers
        // selected ciphers
        val selected = selectedCiphers
            .intersect(supportedCiphers)
            .map { SelectableSrtpCipher(it, true) }
        // not selected ciphers
        val notSelected = supportedCiphers
            .subtract(selectedCiphers)
            .map { SelectableSrtpCipher(it, false) }
        // Selected ciphers keep their stored order and all come before unselected ones, which the
        // drag callback relies on to keep the two groups apart.
        cipherList.addAll(selected)
        cipherList.addAll(notSelected)
        // parameters update
        parameters.cipherList.value = cipherList.toImmutableList()
    }

    /** A ticked cipher joins the end of the selected group; an unticked one leaves it. */
    fun toggleCipher(cipher: SelectableSrtpCipher) {
        cipherList[cipherList.indexOf(cipher)] = cipher.copy(selected = !cipher.selected)
        val ordered = cipherList.sortedByDescending { it.selected }
        cipherList.clear()
        cipherList.addAll(ordered)
        parameters.cipherList.value = cipherList.toImmutableList()
    }

    /** Stores the selected ciphers in their shown order and restarts the connection with them. */
    fun updateSrtpCiphers() {
        storageService.setSrtpSelectedCiphers(cipherList.filter { it.selected }.map { it.name })
        connectionService.restartConnection()
        parameters.saveEvent.value = Unit
    }

    /** Drops the stored choice, so the account's default ciphers are used and shown again. */
    fun restoreDefaultSrtpCipherList() {
        storageService.setSrtpSelectedCiphers(null)
        connectionService.restartConnection()
        loadCiphers()
    }
}
