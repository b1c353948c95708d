package com.ralsalix.vphone

/**
 * Interface for a keybag
 * NOTE: this class is not a value class, it cannot be used as a map key etc
 */
abstract class Keybag {
  /**
   * Releases only the weak handle; the native object created in _lock keeps its own strong
   * reference to this instance through CSide.ref.
   */
  open fun finalize() {
    CSide.vphone_keybag_weak_destruct(_weakSelf)
  }

  /**
   * Reuses the native wrapper while it is still alive, otherwise builds a new one that calls back
   * into this instance.
   */
  open fun _lock(): KeybagFromC {
    var r = CSide.vphone_keybag_weak_lock(_weakSelf)
    // A zero weak lock means no native wrapper exists yet or it has already been destroyed.
    if (r == 0L) {
      // CSide.ref keeps this instance reachable until the native side calls _vtable_destruct_impl.
      val p = CSide.vphone_keybag_subclass(CSide.ref(this), _vtable_destruct, _vtable_getPublicKey, _vtable_getPrivateKey, _vtable_getCertificate)
      val w = CSide.vphone_keybag_weak_ptr(p)
      // Only a weak pointer is stored, so this instance does not keep its own native wrapper
      // alive.
      _weakSelf = w
      // Passes false for retain because the pointer returned here is already owned.
      return KeybagFromC(p, false)
    } else {
      return KeybagFromC(r, false)
    }
  }

  /**
   * Returns the public key.
   * @return kotlin.ByteArray public key bytes
   */
  abstract fun getPublicKey(): ByteArray

  /**
   * Returns the private key.
   * @return kotlin.ByteArray private key bytes
   */
  abstract fun getPrivateKey(): ByteArray

  /**
   * Access certificate for the given id.
   * @return kotlin.ByteArray certificate bytes
   */
  abstract fun getCertificate(uid: String): ByteArray

  var _weakSelf: Long = 0
  companion object {

    var _vtable_destruct: Long

    var _vtable_getPublicKey: Long

    var _vtable_getPrivateKey: Long

    var _vtable_getCertificate: Long

    /**
     * Resolves the static callbacks once per class load; the signature strings must match the
     * _impl methods below.
     */
    init {
      _vtable_destruct = CSide.prepare(Keybag::class.java, "_vtable_destruct_impl", "(JJ)V")
      _vtable_getPublicKey = CSide.prepare(Keybag::class.java, "_vtable_getPublicKey_impl", "(JJ)J")
      _vtable_getPrivateKey = CSide.prepare(Keybag::class.java, "_vtable_getPrivateKey_impl", "(JJ)J")
      _vtable_getCertificate = CSide.prepare(Keybag::class.java, "_vtable_getCertificate_impl", "(JJJ)J")
    }

    /**
     * Drops the reference taken in _lock when the native wrapper is destroyed.
     */
    @JvmStatic fun _vtable_destruct_impl(ptr: Long, data: Long) {
      CSide.unref(ptr)
    }

    @JvmStatic fun _vtable_getPublicKey_impl(ptr: Long, data: Long): Long {
      val _ret = (CSide.getref(ptr) as Keybag).getPublicKey()
      return BinaryUtils.initBinary(_ret)
    }

    @JvmStatic fun _vtable_getPrivateKey_impl(ptr: Long, data: Long): Long {
      val _ret = (CSide.getref(ptr) as Keybag).getPrivateKey()
      return BinaryUtils.initBinary(_ret)
    }

    /**
     * The uid string is read without taking ownership, since false is passed.
     */
    @JvmStatic fun _vtable_getCertificate_impl(ptr: Long, data: Long, uid: Long): Long {
      val _ret = (CSide.getref(ptr) as Keybag).getCertificate(StringUtils.c_str(uid, false))
      return BinaryUtils.initBinary(_ret)
    }
  }
}
