/*
 * Lets a PKCS12 bundle come either from native code or from a Kotlin subclass. For a Kotlin
 * instance, _lock checks a weak native pointer. When no native object is alive, it registers the
 * instance with CSide and builds a native subclass whose vtable entries are the prepared static
 * _impl functions. Each _impl resolves the reference back to the Kotlin object, calls the matching
 * abstract method and converts any string result with StringUtils.initString.
 */
package com.ralsalix.vphone

abstract class PKCS12 {

    var _weakSelf: Long = 0

    // Reuses the live native object, or creates a native subclass backed by this instance.
    open fun _lock(): PKCS12FromC {
        val vptr = CSide.vphone_pkcs12_weak_lock(_weakSelf)
        // Zero means no native object exists for this instance, so a new one is built. PKCS12FromC
        // overrides _lock, so this path is taken only by Kotlin subclasses.
        if (vptr == 0L) {
            val self = CSide.vphone_pkcs12_subclass(CSide.ref(this), _vtable_destruct, _vtable_getCertificate, _vtable_getPrivateKey, _vtable_isValid, _vtable_errorMessage)
            // Only a weak pointer is stored here, while the returned PKCS12FromC adopts the strong
            // reference from the subclass call.
            _weakSelf = CSide.vphone_pkcs12_weak_ptr(self)
            return PKCS12FromC(self, false)
        }
        return PKCS12FromC(vptr, false)
    }

    abstract fun getCertificate(): String

    abstract fun getPrivateKey(): String

    abstract fun isValid(): Boolean

    abstract fun errorMessage(): String

    open fun finalize() {
        CSide.vphone_pkcs12_weak_destruct(_weakSelf)
    }

    companion object {

        @JvmStatic
        fun create(pkcs12_base64: String, password: String): PKCS12 {
            // Both arguments are converted with initString before the call, and the returned
            // native object is adopted without an extra retain.
            return PKCS12FromC(CSide.vphone_pkcs12_create(StringUtils.initString(pkcs12_base64), StringUtils.initString(password)), false)
        }

        /**
         * Native code calls each entry with the registered reference first, and none of the
         * implementations reads the second Long. (JJ)J returns a string handle, and (JJ)Z returns
         * a boolean.
         */
        var _vtable_destruct: Long = CSide.prepare(PKCS12::class.java, "_vtable_destruct_impl", "(JJ)V")
        var _vtable_getCertificate: Long = CSide.prepare(PKCS12::class.java, "_vtable_getCertificate_impl", "(JJ)J")
        var _vtable_getPrivateKey: Long = CSide.prepare(PKCS12::class.java, "_vtable_getPrivateKey_impl", "(JJ)J")
        var _vtable_isValid: Long = CSide.prepare(PKCS12::class.java, "_vtable_isValid_impl", "(JJ)Z")
        var _vtable_errorMessage: Long = CSide.prepare(PKCS12::class.java, "_vtable_errorMessage_impl", "(JJ)J")

        @JvmStatic
        fun _vtable_destruct_impl(fref_self: Long, unused: Long) {
            // Runs when the native subclass is destroyed, and releases the CSide reference that
            // _lock took on this instance.
            CSide.unref(fref_self)
        }

        @JvmStatic
        fun _vtable_getCertificate_impl(fref_self: Long, unused: Long): Long {
            return StringUtils.initString((CSide.getref(fref_self) as PKCS12).getCertificate())
        }

        @JvmStatic
        fun _vtable_getPrivateKey_impl(fref_self: Long, unused: Long): Long {
            return StringUtils.initString((CSide.getref(fref_self) as PKCS12).getPrivateKey())
        }

        @JvmStatic
        fun _vtable_isValid_impl(fref_self: Long, unused: Long): Boolean {
            return (CSide.getref(fref_self) as PKCS12).isValid()
        }

        @JvmStatic
        fun _vtable_errorMessage_impl(fref_self: Long, unused: Long): Long {
            return StringUtils.initString((CSide.getref(fref_self) as PKCS12).errorMessage())
        }
    }

}
