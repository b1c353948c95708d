/*
 * Base for certificates implemented in Kotlin that the native library calls back into through a
 * vtable of static functions. _lock returns the native object for this instance, creating a native
 * subclass on first use or once the old one is gone, and keeps only a weak pointer to it. The
 * static impl methods turn their handle back into this object.
 */
package com.ralsalix.vphone

abstract class X509Certificate {
    open fun finalize() {
        CSide.vphone_x509certificate_weak_destruct(_weakSelf)
    }

    /**
     * A zero weak lock means there is no live native object, so one is built from a handle to this
     * object plus the prepared callbacks; both branches wrap the result without an extra retain.
     */
    open fun _lock(): X509CertificateFromC {
        var result = CSide.vphone_x509certificate_weak_lock(_weakSelf)

        if (result == 0L) {
            result = CSide.vphone_x509certificate_subclass(
                CSide.ref(this),
                _vtable_destruct,
                _vtable_getSubjectPublicKeyInfo
            )
            _weakSelf = CSide.vphone_x509certificate_weak_ptr(result)

            return X509CertificateFromC(result, false)
        } else {
            return X509CertificateFromC(result, false)
        }
    }

    companion object {
        @JvmStatic
        fun createFromPemString(arg: String): X509CertificateParsingResult {
            return X509CertificateParsingResultFromC(
                CSide.vphone_x509certificate_create_from_pem_string(
                    StringUtils.initString(
                        arg
                    )
                ), false
            )
        }

        @JvmStatic
        fun _vtable_destruct_impl(
            `object`: Long,
            context: Long
        ) {
            CSide.unref(`object`)
        }

        var _vtable_destruct: Long = 0

        @JvmStatic
        fun _vtable_getSubjectPublicKeyInfo_impl(
            `object`: Long,
            context: Long
        ): Long {
            val _self =
                CSide.getref(`object`) as X509Certificate
            return BinaryUtils.initBinary(_self.subjectPublicKeyInfo)
        }

        var _vtable_getSubjectPublicKeyInfo: Long = 0

        /**
         * Resolves the static callbacks by name and JNI descriptor when the class loads, before
         * any _lock call can use them.
         */
        init {
            _vtable_destruct = CSide.prepare(
                X509Certificate::class.java,
                "_vtable_destruct_impl",
                "(JJ)V"
            )
            _vtable_getSubjectPublicKeyInfo =
                CSide.prepare(
                    X509Certificate::class.java,
                    "_vtable_getSubjectPublicKeyInfo_impl",
                    "(JJ)J"
                )
        }
    }

    abstract val subjectPublicKeyInfo: ByteArray

    var _weakSelf: Long = 0
}
