/*
 * Holds the observable state of the TLS certificate validation screen, extending CsgParameters
 * typed with itself. MutableLiveData fields keep their latest value, so a view that subscribes
 * again sees the current state. LiveEvent fields deliver each value once, which suits errors,
 * success messages and CRL update results. The class has no logic of its own: other code sets
 * these values and views observe them.
 */
package com.soltavia.csg4.modules.settings.advanced.tls.certificate_validation

import androidx.lifecycle.MutableLiveData
import com.soltavia.csg4.modules.base.CsgParameters
import com.hadilq.liveevent.LiveEvent

/**
 * LiveData parameters for the TLS Certificate Validation view.
 * Holds all reactive state: loading, switches, CRL fields, and events.
 */
class TlsCertificateValidationParameters : CsgParameters<TlsCertificateValidationParameters>() {

    // ─── Switches ────────────────────────────────────────────
    val ocspEnabled = MutableLiveData<Boolean>()
    val crlEnabled = MutableLiveData<Boolean>()
    val certificateValidationEnabled = MutableLiveData<Boolean>()
    val hostnameVerificationEnabled = MutableLiveData<Boolean>()
    val autoUpdateEnabled = MutableLiveData<Boolean>()
    val crlAutoUpdateEnabled = MutableLiveData<Boolean>()
    val warningVisible = MutableLiveData<Boolean>()

    // ─── Status checking ─────────────────────────────────────
    val statusCheckingValue = MutableLiveData<String>()

    // ─── Errors & loading ────────────────────────────────────
    val errorMessageEvent = LiveEvent<String>()
    val loading = MutableLiveData<Boolean>()
    /**
     * Kept apart from loading, so saving progress can be shown without reusing the fetch
     * indicator.
     */
    val saving = MutableLiveData<Boolean>()

    // ─── CRL ─────────────────────────────────────────────────
    val crlUpdateInterval = MutableLiveData<Int>()
    val crlUrl = MutableLiveData<String>()

    // ─── OCSP ───────────────────────────────────────────────
    val ocspUrl = MutableLiveData<String>()

    // ─── Events ──────────────────────────────────────────────
    val crlUpdateBehaviorEvent = LiveEvent<CrlUpdateBehavior>()
    val crlUpdateCountEvent = LiveEvent<Int>()
    /**
     * Separate from errorMessageEvent, letting download failures reach a different observer.
     */
    val downloadErrorEvent = LiveEvent<String>()
    val successMessageEvent = LiveEvent<String>()

    // ─── CRL configuration dialog ───────────────────────────
    val crlProgressVisible = MutableLiveData<Boolean>()
    val crlDialogVisible = MutableLiveData<Boolean>()
}
