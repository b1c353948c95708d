/*
 * Pairs an SRTP cipher name with whether it is selected in the list.
 */
package com.soltavia.csg4.modules.settings.advanced.srtp.srtp_cipher_suites

data class SelectableSrtpCipher(val name: String, val selected: Boolean)
