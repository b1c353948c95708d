/*
 * Holds the cipher list the screen observes, which has no value until one is posted, and a
 * one-shot save event that is not replayed to later observers.
 */
package com.soltavia.csg4.modules.settings.advanced.srtp.srtp_cipher_suites

import androidx.lifecycle.MutableLiveData
import com.soltavia.csg4.modules.base.CsgParameters
import com.hadilq.liveevent.LiveEvent

class SrtpCipherSuitesParameters: CsgParameters<SrtpCipherSuitesParameters>() {
    val cipherList: MutableLiveData<List<SelectableSrtpCipher>> = MutableLiveData()
    val saveEvent = LiveEvent<Unit>()
}
