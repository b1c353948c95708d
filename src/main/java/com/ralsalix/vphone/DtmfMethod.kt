/*
 * Lists the DTMF sending choices: none, RFC 2833, or SIP INFO.
 */
package com.ralsalix.vphone

enum class DtmfMethod {
    NONE_DTMF_METHOD,
    RFC2833_DTMF_METHOD,
    SIP_INFO_DTMF_METHOD
}
