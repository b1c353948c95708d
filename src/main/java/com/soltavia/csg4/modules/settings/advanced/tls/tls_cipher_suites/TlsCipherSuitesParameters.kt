/*
 * Holds the observable state that the presenter publishes and the activity watches: the cipher
 * rows, whether confirm is allowed, and a one-shot close signal.
 */
package com.soltavia.csg4.modules.settings.advanced.tls.tls_cipher_suites

import androidx.lifecycle.MutableLiveData
import com.soltavia.csg4.modules.base.CsgParameters
import com.soltavia.csg4.vphone.TlsAvailableCipher
import com.hadilq.liveevent.LiveEvent

class TlsCipherSuitesParameters: CsgParameters<TlsCipherSuitesParameters>() {

    val ciphers = MutableLiveData<List<TlsAvailableCipher>>()
    val closeEvent = LiveEvent<Unit>()
    val confirmEnabled = MutableLiveData<Boolean>()

}
