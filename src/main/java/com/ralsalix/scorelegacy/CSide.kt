/*
 * Declares the JNI entry points into the native library, which the rest of the package calls with
 * raw Long handles. The generic helpers turn JVM objects into handles and back, prepare callback
 * pointers and move bytes. The score_legacy_ functions create, retain, weak-reference and destruct
 * binary, string, ScoreLegacy, ScoreLegacyResult and FinishResult objects, and call their
 * operations. Nothing is owned or released here; handle ownership follows the callers in
 * BinaryUtils, FinishResult, FinishResultFromC and ScoreLegacy.
 */
package com.ralsalix.scorelegacy

class CSide {

    companion object {
        init {
            // Runs once, when the companion is first initialized, so the library is loaded before
            // any external function below is resolved. If the library cannot be found, that first
            // use fails with UnsatisfiedLinkError.
            System.loadLibrary("vphone")
        }

        // common

        @JvmStatic
        external fun ref(obj: Any): Long

        /**
         * ref wraps a JVM object in a Long handle, getref gives the object back, and unref drops
         * the handle. The destruct callbacks call unref when native code releases its object.
         */
        @JvmStatic
        external fun getref(ptr: Long): Any

        /**
         * Returns a callback pointer for a static method found by name and JNI signature on the
         * given class. For example, "(JJ)J" takes two Longs and returns a Long.
         */
        @JvmStatic
        external fun prepare(obj: Any, name: String, signature: String): Long

        @JvmStatic
        external fun unref(ptr: Long)

        /**
         * memget and memcpy move bytes between a native address and a ByteArray. BinaryUtils pairs
         * them with the binary data and size calls.
         */
        @JvmStatic
        external fun memget(ptr: Long, size: Long): ByteArray

        @JvmStatic
        external fun memcpy(ptr: Long, data: ByteArray)

        /**
         * Binary handles come from init and are released by destruct. The other object kinds below
         * follow the same retain and destruct naming.
         */
        @JvmStatic
        external fun score_legacy_binary_init(size: Long): Long

        @JvmStatic
        external fun score_legacy_binary_data(ptr: Long): Long

        @JvmStatic
        external fun score_legacy_binary_size(ptr: Long): Long

        @JvmStatic
        external fun score_legacy_binary_retain(ptr: Long): Long

        @JvmStatic
        external fun score_legacy_binary_destruct(ptr: Long)

        /**
         * Returns the native string's bytes as a ByteArray, not as a Kotlin String.
         */
        @JvmStatic
        external fun score_legacy_string_c_str(ptr: Long): ByteArray

        @JvmStatic
        external fun score_legacy_string_size(ptr: Long): Long

        @JvmStatic
        external fun score_legacy_string_init(data: ByteArray): Long

        @JvmStatic
        external fun score_legacy_string_retain(ptr: Long): Long

        @JvmStatic
        external fun score_legacy_string_destruct(ptr: Long)

        /**
         * Builds a native ScoreLegacy backed by a Kotlin object. this_ptr is a handle from ref,
         * and the other three arguments are pointers from prepare, which native code calls for
         * destruct, update and finish.
         */
        @JvmStatic
        external fun score_legacy_scorelegacy_subclass(
            this_ptr: Long,
            destruct: Long,
            update: Long,
            finish: Long
        ): Long

        @JvmStatic
        external fun score_legacy_scorelegacy_retain(ptr: Long): Long

        @JvmStatic
        external fun score_legacy_scorelegacy_weak_ptr(ptr: Long): Long

        /**
         * Turns a weak pointer into a strong handle. ScoreLegacy._lock treats a result of 0 as "no
         * live native object" and builds a new subclass.
         */
        @JvmStatic
        external fun score_legacy_scorelegacy_weak_lock(ptr: Long): Long

        @JvmStatic
        external fun score_legacy_scorelegacy_weak_destruct(ptr: Long)

        @JvmStatic
        external fun score_legacy_scorelegacy_destruct(ptr: Long)

        /**
         * Follows the same pattern as the ScoreLegacy subclass, with get, getError and
         * getErrorMessage callbacks for a result object.
         */
        @JvmStatic
        external fun score_legacy_scorelegacyresult_subclass(
            this_ptr: Long,
            destruct: Long,
            get: Long,
            getError: Long,
            getErrorMessage: Long
        ): Long

        @JvmStatic
        external fun score_legacy_scorelegacyresult_retain(ptr: Long): Long

        @JvmStatic
        external fun score_legacy_scorelegacyresult_weak_ptr(ptr: Long): Long

        @JvmStatic
        external fun score_legacy_scorelegacyresult_weak_lock(ptr: Long): Long

        @JvmStatic
        external fun score_legacy_scorelegacyresult_weak_destruct(ptr: Long)

        @JvmStatic
        external fun score_legacy_scorelegacyresult_destruct(ptr: Long)

        @JvmStatic
        external fun score_legacy_finishresult_subclass(
            this_ptr: Long,
            destruct: Long,
            getKeymaterial: Long,
            getError: Long,
            getErrorMessage: Long
        ): Long

        @JvmStatic
        external fun score_legacy_finishresult_retain(ptr: Long): Long

        @JvmStatic
        external fun score_legacy_finishresult_weak_ptr(ptr: Long): Long

        @JvmStatic
        external fun score_legacy_finishresult_weak_lock(ptr: Long): Long

        @JvmStatic
        external fun score_legacy_finishresult_weak_destruct(ptr: Long)

        @JvmStatic
        external fun score_legacy_finishresult_destruct(ptr: Long)

        /**
         * The encrypt and decrypt calls return ScoreLegacyResult handles. Decrypt takes the key
         * material as a binary handle made by BinaryUtils.initBinary.
         */
        @JvmStatic
        external fun score_legacy_scorelegacy_encrypt(): Long

        @JvmStatic
        external fun score_legacy_scorelegacy_encrypt_v3(): Long

        @JvmStatic
        external fun score_legacy_scorelegacy_decrypt(keymaterial: Long): Long

        @JvmStatic
        external fun score_legacy_scorelegacy_decrypt_v3(keymaterial: Long): Long

        /**
         * Returns an Int that ScoreLegacy.detectVersion uses as an index into
         * DetectVersion.values().
         */
        @JvmStatic
        external fun score_legacy_scorelegacy_detect_version(keymaterial: Long, header: Long, ext: Long): Int

        /**
         * Takes a ScoreLegacy handle and an input binary handle, and returns a binary handle.
         */
        @JvmStatic
        external fun score_legacy_scorelegacy_update(this_ptr: Long, data: Long): Long

        @JvmStatic
        external fun score_legacy_scorelegacy_finish(this_ptr: Long): Long

        @JvmStatic
        external fun score_legacy_scorelegacyresult_get(this_ptr: Long): Long

        /**
         * Error codes come back as Int ordinals of the Error enum, while messages and key material
         * come back as string and binary handles.
         */
        @JvmStatic
        external fun score_legacy_scorelegacyresult_get_error(this_ptr: Long): Int

        @JvmStatic
        external fun score_legacy_scorelegacyresult_get_error_message(this_ptr: Long): Long

        @JvmStatic
        external fun score_legacy_finishresult_get_keymaterial(this_ptr: Long): Long

        @JvmStatic
        external fun score_legacy_finishresult_get_error(this_ptr: Long): Int

        @JvmStatic
        external fun score_legacy_finishresult_get_error_message(this_ptr: Long): Long
    }
}
