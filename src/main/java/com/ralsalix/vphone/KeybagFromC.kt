package com.ralsalix.vphone

/**
 * Interface for a keybag
 * NOTE: this class is not a value class, it cannot be used as a map key etc
 */
class KeybagFromC (ptr: Long, retain: Boolean): Keybag() {
  /**
   * Owned native handle; finalize destructs it once.
   */
  var _self: Long = 0
  init {
    // With retain true, the caller keeps its own reference and this instance takes a new one; with
    // false, ownership of ptr passes to this instance.
    if (retain) {
      _self = CSide.vphone_keybag_retain(ptr)
    } else {
      _self = ptr
    }
  }

  override fun finalize() {
    // _lock returns this, so the handle passed here is always this instance's own _self.
    CSide.vphone_keybag_destruct(_lock()._self)
  }

  fun _retain(): Long {
    return CSide.vphone_keybag_retain(_self)
  }

  /**
   * Already wraps a native object, so no weak lookup or subclass creation is needed.
   */
  override fun _lock(): KeybagFromC {
    return this
  }

  /**
   * Returns the public key.
   * @return kotlin.ByteArray public key bytes
   */
  override fun getPublicKey(): ByteArray {
    val _self = _lock()
    val _ret = CSide.vphone_keybag_get_public_key(_self._self)
    // The true flag has BinaryUtils take and free the returned native buffer.
    return BinaryUtils.data(_ret, true)
  }

  /**
   * Returns the private key.
   * @return kotlin.ByteArray private key bytes
   */
  override fun getPrivateKey(): ByteArray {
    val _self = _lock()
    val _ret = CSide.vphone_keybag_get_private_key(_self._self)
    return BinaryUtils.data(_ret, true)
  }

  /**
   * Access certificate for the given id.
   * @return kotlin.ByteArray certificate bytes
   */
  override fun getCertificate(uid: String): ByteArray {
    val _self = _lock()
    val uid_c_str = StringUtils.initString(uid)
    val _ret = CSide.vphone_keybag_get_certificate(_self._self, uid_c_str)
    return BinaryUtils.data(_ret, true)
  }

  companion object
}
