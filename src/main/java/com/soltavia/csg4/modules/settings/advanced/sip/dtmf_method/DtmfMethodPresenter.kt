/*
 * Loads the saved DTMF method from private storage and publishes it into its parameters when the
 * presenter is built, so an observer sees the stored choice on its first update.
 */
package com.soltavia.csg4.modules.settings.advanced.sip.dtmf_method

import com.soltavia.csg4.modules.base.CsgParameters
import com.soltavia.csg4.modules.base.CsgPresenter
import com.soltavia.csg4.services.connection.ConnectionService
import com.soltavia.csg4.storage.PrivateKey
import com.soltavia.csg4.storage.PrivateStorage
import org.koin.core.KoinComponent
import org.koin.core.inject

class DtmfMethodPresenter : CsgPresenter<DtmfMethodParameters>(), KoinComponent {
    val privateStorage: PrivateStorage by inject()
    val connectionService: ConnectionService by inject()

    internal val parameters = DtmfMethodParameters()

    override fun getParameters(): DtmfMethodParameters = parameters

    fun loadSavedMethod(): SelectableDtmfMethod {
        // A missing or non-numeric stored string becomes null, which fromId turns into RFC2833.
        // For example, a stored "1" gives SIP_INFO.
        val dtmfMethodId = privateStorage.getString(PrivateKey.DTMF_METHOD)?.toIntOrNull()
        return SelectableDtmfMethod.fromId(dtmfMethodId)
    }

    /**
     * This block runs after parameters is initialised because it is declared below it. Moving it
     * above that field would write to an uninitialised property.
     */
    init {
        parameters.selectedMethod.value = SelectableDtmfMethod.fromId(loadSavedMethod().id)
    }
}
