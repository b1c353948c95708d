/*
 * Base for PEM parsing results implemented in Kotlin, exposed to the native library the same way
 * as X509Certificate: _lock builds or finds a native subclass whose vtable calls the static impl
 * methods. Each callback turns its handle back into this object and converts the answer for native
 * code: strings through StringUtils.initString and the certificate as a retained native handle.
 */
package com.ralsalix.vphone

abstract class X509CertificateParsingResult {
    open fun finalize() {
        CSide.vphone_x509certificateparsingresult_weak_destruct(_weakSelf)
    }

    /**
     * Zero from the weak lock means there is no live native object, so a subclass is made with the
     * four prepared callbacks in the order destruct, isGood, getError, getResult.
     */
    open fun _lock(): X509CertificateParsingResultFromC {
        var result = CSide.vphone_x509certificateparsingresult_weak_lock(_weakSelf)

        if (result == 0L) {
            result = CSide.vphone_x509certificateparsingresult_subclass(
                CSide.ref(this),
                _vtable_destruct,
                _vtable_isGood,
                _vtable_getError,
                _vtable_getResult
            )
            _weakSelf = CSide.vphone_x509certificateparsingresult_weak_ptr(result)

            return X509CertificateParsingResultFromC(
                result,
                false
            )
        } else {
            return X509CertificateParsingResultFromC(
                result,
                false
            )
        }
    }

    companion object {
        @JvmStatic
        fun _vtable_destruct_impl(
            `object`: Long,
            context: Long
        ) {
            CSide.unref(`object`)
        }

        @JvmStatic
        fun _vtable_getError_impl(
            `object`: Long,
            context: Long
        ): Long {
            val _self =
                CSide.getref(`object`) as X509CertificateParsingResult
            return StringUtils.initString(_self.error)
        }

        @JvmStatic
        fun _vtable_getResult_impl(
            `object`: Long,
            context: Long
        ): Long {
            val _self =
                CSide.getref(`object`) as X509CertificateParsingResult
            // Locking yields a native object even for a Kotlin-implemented certificate, and the
            // extra retain gives the caller its own reference.
            return (_self.result._lock())._retain()
        }

        @JvmStatic
        fun _vtable_isGood_impl(
            `object`: Long,
            context: Long
        ): Boolean {
            val _self =
                CSide.getref(`object`) as X509CertificateParsingResult
            return _self.isGood
        }

        var _vtable_destruct: Long = 0

        var _vtable_isGood: Long = 0

        var _vtable_getError: Long = 0

        var _vtable_getResult: Long = 0

        /**
         * The descriptors match each impl: (JJ)Z returns a boolean for isGood, and (JJ)J returns a
         * native handle for getError and getResult.
         */
        init {
            _vtable_destruct = CSide.prepare(
                X509CertificateParsingResult::class.java,
                "_vtable_destruct_impl",
                "(JJ)V"
            )
            _vtable_isGood =
                CSide.prepare(
                    X509CertificateParsingResult::class.java,
                    "_vtable_isGood_impl",
                    "(JJ)Z"
                )
            _vtable_getError =
                CSide.prepare(
                    X509CertificateParsingResult::class.java,
                    "_vtable_getError_impl",
                    "(JJ)J"
                )
            _vtable_getResult =
                CSide.prepare(
                    X509CertificateParsingResult::class.java,
                    "_vtable_getResult_impl",
                    "(JJ)J"
                )
        }
    }

    abstract val isGood: Boolean

    abstract val error: String

    abstract val result: X509Certificate

    var _weakSelf: Long = 0
}
