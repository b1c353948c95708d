package com.soltavia.csg4.services.setting.crl_settings

/**
 * CRL download status.
 * @property STATE_NOT_SET CRL state not set
 * @property STATE_BAD_URL CRL URL is bad
 * @property STATE_DL_FAIL CRL download failed
 * @property STATE_OK CRL download was a success
 */
enum class FedCrlState(var value: Int) {

    STATE_NOT_SET(0),

    STATE_BAD_URL(1),

    STATE_DL_FAIL(2),

    STATE_OK(3);

    companion object {
        /**
         * Any unknown stored integer maps to STATE_NOT_SET, so for example 7 or -1 give
         * STATE_NOT_SET rather than throwing.
         */
        fun fromValue(value: Int):FedCrlState{
            return FedCrlState.values().firstOrNull {
                it.value == value
            } ?: STATE_NOT_SET
        }
    }
}
