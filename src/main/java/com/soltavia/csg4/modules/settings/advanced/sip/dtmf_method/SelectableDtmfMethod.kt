/*
 * Gives each DTMF choice a fixed integer id for storage and a matching vphone DtmfMethod. Every id
 * lookup goes through fromId.
 */
package com.soltavia.csg4.modules.settings.advanced.sip.dtmf_method

import com.ralsalix.vphone.DtmfMethod

enum class SelectableDtmfMethod(val id: Int) {
    NONE(0),
    SIP_INFO(1),
    RFC2833(2),
    ;

    fun toVphoneDtmfMethod(): DtmfMethod =
        when (this) {
            NONE -> DtmfMethod.NONE_DTMF_METHOD
            SIP_INFO -> DtmfMethod.SIP_INFO_DTMF_METHOD
            RFC2833 -> DtmfMethod.RFC2833_DTMF_METHOD
        }

    companion object {
        @Suppress("FunctionName")
        @JvmStatic
        fun getCsgDTMFMethodById(dtmfMethodId: Int?): SelectableDtmfMethod {
            // @JvmStatic lets Java callers reach this as a static method.
            return fromId(dtmfMethodId)
        }

        // Unknown or missing ids fall back to RFC2833
        @Suppress("FunctionName")
        fun fromId(dtmfMethodId: Int?): SelectableDtmfMethod {
            // For example, 1 matches SIP_INFO, while 7 or null matches no entry.
            return values().firstOrNull { it.id == dtmfMethodId } ?: RFC2833
        }
    }
}
