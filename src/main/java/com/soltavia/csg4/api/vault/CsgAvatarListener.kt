/*
 * Outcome callbacks: success with uri and token, optionally with a key, or error.
 */
package com.soltavia.csg4.api.vault

interface CsgAvatarListener {
    fun onSuccess(uri: String, token: String)
    fun onSuccessWithKey(uri: String, token: String, key: ByteArray, keyName: String)
    fun onError()
}
