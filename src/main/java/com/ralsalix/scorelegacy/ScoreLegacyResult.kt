/*
 * Lets Kotlin code implement a result type that native code can call back into. The first _lock
 * builds a native subclass object whose function table points at the static _impl methods, and it
 * stores only a weak pointer to that object. Later _lock calls reuse the object while the weak
 * lock still returns a handle. Native calls arrive through those _impl methods, which look up this
 * Kotlin object and turn its answers into retained handles, ordinals or native strings.
 */
package com.ralsalix.scorelegacy

abstract class ScoreLegacyResult {
    var _weakSelf: Long = 0L

    open fun finalize() {
        CSide.score_legacy_scorelegacyresult_weak_destruct(_weakSelf)
    }

    open fun _lock() : ScoreLegacyResultFromC {
        // A zero result means no live native object exists, so a new one is built and its weak
        // pointer replaces the old one.
        val selfRetain = CSide.score_legacy_scorelegacyresult_weak_lock(_weakSelf)
        if (selfRetain == 0L) {
            val self = CSide.score_legacy_scorelegacyresult_subclass(CSide.ref(this), _vtable_destruct, _vtable_get, _vtable_getError, _vtable_getErrorMessage)
            this._weakSelf = CSide.score_legacy_scorelegacyresult_weak_ptr(self)
            return ScoreLegacyResultFromC(self, false)
        }
        return ScoreLegacyResultFromC(selfRetain, false)
    }

    abstract fun get(): ScoreLegacy

    abstract fun getError(): Error

    abstract fun getErrorMessage(): String

    companion object {
        var _vtable_destruct = 0L
        var _vtable_get = 0L
        var _vtable_getError = 0L
        var _vtable_getErrorMessage = 0L

        init {
            // The descriptors are JNI signatures: each method takes two longs and returns void,
            // long or int.
            _vtable_destruct = CSide.prepare(ScoreLegacyResult::class.java, "_vtable_destruct_impl", "(JJ)V")
            _vtable_get = CSide.prepare(ScoreLegacyResult::class.java, "_vtable_get_impl", "(JJ)J")
            _vtable_getError = CSide.prepare(ScoreLegacyResult::class.java, "_vtable_getError_impl", "(JJ)I")
            _vtable_getErrorMessage = CSide.prepare(ScoreLegacyResult::class.java, "_vtable_getErrorMessage_impl", "(JJ)J")
        }

        @JvmStatic
        fun _vtable_destruct_impl(self: Long, cdata: Long) {
            CSide.unref(self)
        }

        @JvmStatic
        fun _vtable_get_impl(self: Long, cdata: Long) : Long {
            return (CSide.getref(self) as ScoreLegacyResult).get().`_lock`()._retain()
        }

        @JvmStatic
        fun _vtable_getError_impl(self: Long, cdata: Long) : Int {
            return (CSide.getref(self) as ScoreLegacyResult).getError().ordinal
        }

        @JvmStatic
        fun _vtable_getErrorMessage_impl(self: Long, cdata: Long) : Long {
            return StringUtils.initString((CSide.getref(self) as ScoreLegacyResult).getErrorMessage())
        }
    }
}
