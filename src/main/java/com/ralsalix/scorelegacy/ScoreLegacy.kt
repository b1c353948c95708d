/*
 * Streaming processor: update turns input chunks into output bytes and finish yields a
 * FinishResult, bridged in both directions with native code. The companion's static calls start
 * native encryption or decryption and wrap the returned handle in a ScoreLegacyResult.
 * detectVersion asks native code which version matches a key material, a header and a file
 * extension. A Kotlin subclass is exposed to native code through _lock, and native code then calls
 * back into it through the prepared callback pointers.
 */
package com.ralsalix.scorelegacy

abstract class ScoreLegacy {
    var _weakSelf: Long = 0
    open fun finalize() {
        CSide.score_legacy_scorelegacy_weak_destruct(_weakSelf)
    }

    open fun _lock(): ScoreLegacyFromC {
        // Same weak-pointer reuse as FinishResult._lock: a result of 0 means no native counterpart
        // is alive, so one is built around ref(this).
        var weakLocked = CSide.score_legacy_scorelegacy_weak_lock(_weakSelf)
        if (weakLocked == 0L) {
            val subclass = CSide.score_legacy_scorelegacy_subclass(
                CSide.ref(this),
                _vtable_destruct,
                _vtable_update,
                _vtable_finish
            )
            _weakSelf = CSide.score_legacy_scorelegacy_weak_ptr(subclass)
            return ScoreLegacyFromC(subclass, false)
        } else {
            return ScoreLegacyFromC(weakLocked, false)
        }
    }

    abstract fun update(input: ByteArray): ByteArray

    abstract fun finish(): FinishResult

    companion object {

        // Callbacks invoked from native code through the pointers registered with prepare
        @JvmStatic
        fun _vtable_destruct_impl(ptr: Long, extra: Long) {
            // Called when native code destructs its subclass object, and drops the ref taken in
            // _lock.
            CSide.unref(ptr)
        }

        @JvmStatic
        fun _vtable_update_impl(ptr: Long, extra: Long, data: Long): Long {
            val legacy = CSide.getref(ptr) as ScoreLegacy
            // The input handle is read without release, so it is not destructed here. The output
            // goes back to native code as a new binary handle.
            return BinaryUtils.initBinary(legacy.update(BinaryUtils.data(data, false)))
        }

        @JvmStatic
        fun _vtable_finish_impl(ptr: Long, extra: Long): Long {
            // Returns a retained handle, so the native caller gets a reference separate from the
            // temporary FinishResultFromC wrapper, which destructs its own handle on finalize.
            return (CSide.getref(ptr) as ScoreLegacy).finish()._lock()._retain()
        }

        @JvmStatic
        fun encrypt(): ScoreLegacyResult {
            // The handle is wrapped with retain=false, so the wrapper keeps it as given.
            return ScoreLegacyResultFromC(CSide.score_legacy_scorelegacy_encrypt(), false)
        }

        @JvmStatic
        fun encryptV3(): ScoreLegacyResult {
            return ScoreLegacyResultFromC(CSide.score_legacy_scorelegacy_encrypt_v3(), false)
        }

        @JvmStatic
        fun decrypt(keymaterial: ByteArray): ScoreLegacyResult {
            // The key material is copied into a fresh binary handle, and that handle is passed to
            // native decrypt.
            return ScoreLegacyResultFromC(
                CSide.score_legacy_scorelegacy_decrypt(
                    BinaryUtils.initBinary(
                        keymaterial
                    )
                ), false
            )
        }

        @JvmStatic
        fun decryptV3(keymaterial: ByteArray): ScoreLegacyResult {
            return ScoreLegacyResultFromC(
                CSide.score_legacy_scorelegacy_decrypt_v3(
                    BinaryUtils.initBinary(
                        keymaterial
                    )
                ), false
            )
        }

        @JvmStatic
        fun detectVersion(keymaterial: ByteArray, header: ByteArray, file_extension: String): DetectVersion {
            // Example: a native result of 1 maps to VERSION2 and 2 maps to ERROR. Any value
            // outside 0..2 throws ArrayIndexOutOfBoundsException.
            return DetectVersion.values()[CSide.score_legacy_scorelegacy_detect_version(
                BinaryUtils.initBinary(keymaterial),
                BinaryUtils.initBinary(header),
                StringUtils.initString(file_extension)
            )]
        }

        var _vtable_destruct = 0L

        var _vtable_update = 0L

        var _vtable_finish = 0L

        /**
         * Runs on first access to the companion, so the callback pointers exist before encrypt,
         * decrypt or _lock use them.
         */
        init {
            _vtable_destruct = CSide.prepare(ScoreLegacy::class.java, "_vtable_destruct_impl", "(JJ)V")
            _vtable_update = CSide.prepare(ScoreLegacy::class.java, "_vtable_update_impl", "(JJJ)J")
            _vtable_finish = CSide.prepare(ScoreLegacy::class.java, "_vtable_finish_impl", "(JJ)J")
        }
    }
}
