/*
 * Bridges the SDK object between Kotlin and native code in both directions. The static members
 * call native functions: setupAsync suspends on a CompletableDeferred that native code completes
 * through setupAsync_async_cb_impl. In the other direction, _lock exposes a Kotlin subclass to
 * native code by building a native subclass from the queue and the prepared callbacks. Native
 * calls to destroy and signin then run as coroutines, and each reports back through the callback
 * it was given.
 */
package com.ralsalix.vphone

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * VPhone: SDK Object
 */
abstract class VPhone {
  abstract fun setNativeAudioEnabled(isNativeAudioEnabled: Boolean): Unit;
  abstract suspend fun destroy(): Unit;
  abstract suspend fun signin(accountConfiguration: AccountConfiguration): Account;
  companion object {
    /**
     * Each value is a handle for the named static method and its JNI signature; _lock passes the
     * four _vtable_ values to native code, and setupAsync passes this one as its completion
     * callback.
     */
    var setupAsync_async_cb: Long = CSide.prepare(VPhone::class.java, "setupAsync_async_cb_impl", "(JJ)V")
    var _vtable_destruct: Long = CSide.prepare(VPhone::class.java, "_vtable_destruct_impl", "(JJ)V");
    var _vtable_setNativeAudioEnabled: Long = CSide.prepare(VPhone::class.java, "_vtable_setNativeAudioEnabled_impl", "(JJZ)V");
    var _vtable_destroy: Long = CSide.prepare(VPhone::class.java, "_vtable_destroy_impl", "(JJJJ)V");
    var _vtable_signin: Long = CSide.prepare(VPhone::class.java, "_vtable_signin_impl", "(JJJJJ)V");
    @JvmStatic
    fun _vtable_setNativeAudioEnabled_impl(self: Long, data: Long, isNativeAudioEnabled: Boolean): Unit {
      (CSide.getref(self) as VPhone).setNativeAudioEnabled(isNativeAudioEnabled);
    }
    @JvmStatic
    fun _vtable_destroy_impl(self: Long, data: Long, asyncCbData: Long, asyncCb: Long): Unit {
      var _djinni_locked_data = CSide.getref(self) as VPhone;
      // Running the suspend call in GlobalScope lets this method return to native code at once;
      // the outcome arrives later through asyncCb.
      GlobalScope.launch {
        try {
          _djinni_locked_data.destroy();
          // An error string of 0L reports success; if an Exception is thrown, its text is passed
          // instead.
          CSide.call_void_any_string(asyncCb, asyncCbData, 0L);
        }
        catch (e: Exception) {
          CSide.call_void_any_string(asyncCb, asyncCbData, StringUtils.initString(e.toString()));
        }
      }
    }
    @JvmStatic
    fun _vtable_signin_impl(self: Long, data: Long, accountConfiguration: Long, asyncCbData: Long, asyncCb: Long): Unit {
      var _djinni_locked_data = CSide.getref(self) as VPhone;
      // The incoming configuration handle is wrapped with retain set to true before the coroutine
      // starts.
      var _djinni_locked_accountConfiguration: AccountConfiguration = AccountConfigurationFromC(accountConfiguration, true);
      GlobalScope.launch {
        try {
          val _ret = _djinni_locked_data.signin(_djinni_locked_accountConfiguration);
          // On success the error is 0L and the returned Account's native handle is passed; on
          // failure the error text is passed with 0L for the Account.
          CSide.call_void_any_string_Account(asyncCb, asyncCbData, 0L, _ret._lock()._self);
        }
        catch (e: Exception) {
          CSide.call_void_any_string_Account(asyncCb, asyncCbData, StringUtils.initString(e.toString()), 0L);
        }
      }
    }
    @JvmStatic
    fun _vtable_destruct_impl(self: Long, data: Long): Unit {
      CSide.unref(self);
    }
    @JvmStatic
    fun getInstance(): VPhone {
      val _ret = VPhoneFromC(CSide.vphone_vphone_get_instance(), false);
      return _ret;
    }
    @JvmStatic
    fun version(): String {
      val _ret = CSide.vphone_vphone_version();
      return StringUtils.c_str(_ret, true);
    }
    @JvmStatic
    fun setup(configuration: VPhoneConfiguration): String? {
      val _ret = CSide.vphone_vphone_setup(configuration._lock()._self);
      return StringUtils.c_str(_ret, true);
    }
    @JvmStatic
    fun setupAsync_async_cb_impl(ref: Long, err: Long): Unit {
      try {
        // A nonzero err is read as a C string and becomes the exception seen by the awaiting
        // caller; zero completes the deferred normally.
        if (err != 0L) {
          (CSide.getref(ref) as CompletableDeferred<Unit?>).completeExceptionally(Exception(StringUtils.c_str(err, false).toString()));
        }
        else {
          (CSide.getref(ref) as CompletableDeferred<Unit?>).complete(Unit);
        }
        
      }
      finally {
        // The reference taken in setupAsync is released in finally, so it is dropped even if
        // completion throws.
        CSide.unref(ref);
      }
    }
    @JvmStatic
    suspend fun setupAsync(configuration: VPhoneConfiguration): Unit {
      val deferred = CompletableDeferred<Unit>();
      // The deferred is registered through CSide.ref so that the callback can find it again; await
      // suspends until native code calls back.
      CSide.vphone_vphone_setup_async(configuration._lock()._self, CSide.ref(deferred), setupAsync_async_cb);
      return deferred.await();
    }
  }
  var _queue: AsyncQueue?;
  var _weakSelf: Long = 0;
  constructor(queue: AsyncQueue?) {
    this._queue = queue;
  }
  open fun _lock(): VPhoneFromC {
    val self = CSide.vphone_vphone_weak_lock(_weakSelf);
    if (self == 0L) {
      // _queue must be non-null at this point, or !! throws NullPointerException.
      val subclass = CSide.vphone_vphone_subclass(_queue!!._lock()._self, CSide.ref(this), _vtable_destruct, _vtable_setNativeAudioEnabled, _vtable_destroy, _vtable_signin);
      _weakSelf = CSide.vphone_vphone_weak_ptr(subclass);
      return VPhoneFromC(subclass, false);
    }
    else {
      return VPhoneFromC(self, false);
    }
  }
  open fun finalize() {
    CSide.vphone_vphone_weak_destruct(_weakSelf);
  }
}
