/*
 * Lets a Kotlin subclass act as a native voice note with a duration and key material, and lets
 * native code call it back. Callbacks registered in the companion's init are passed, with a JNI
 * reference to this object, to vcore_voicenote_subclass the first time _lock finds no live native
 * object. After that, _weakSelf lets later locks reuse that object. Native code reaches
 * getDuration and getKeymaterial through the _impl methods, which resolve ref back to this object.
 */
package com.ralsalix.vcore

@Suppress("UNUSED_PARAMETER", "PropertyName")
abstract class VoiceNote {
    var _weakSelf: Long = 0

    open fun finalize() {
        CSide.vcore_voicenote_weak_destruct(_weakSelf)
    }

    abstract fun getDuration(): Int
    abstract fun getKeymaterial(): ByteArray

    companion object {

        /**
         * Filled once by CSide.prepare in init; each descriptor, such as "(JJ)I" for getDuration,
         * must match the _impl method it names.
         */
        var _vtable_destruct: Long = 0L
        var _vtable_getDuration: Long = 0L
        var _vtable_getKeymaterial: Long = 0L

        init {
            _vtable_destruct = CSide.prepare(VoiceNote::class.java, "_vtable_destruct_impl", "(JJ)V")
            _vtable_getDuration = CSide.prepare(VoiceNote::class.java, "_vtable_getDuration_impl", "(JJ)I")
            _vtable_getKeymaterial = CSide.prepare(VoiceNote::class.java, "_vtable_getKeymaterial_impl", "(JJ)J")
        }

        /**
         * Releases the JNI reference that _lock created with CSide.ref(this).
         */
        @JvmStatic
        fun _vtable_destruct_impl(
            ref: Long,
            vtable: Long
        ) {
            CSide.unref(ref)
        }

        @JvmStatic
        fun _vtable_getDuration_impl(
            ref: Long,
            vtable: Long
        ): Int {
            return (CSide.getref(ref) as VoiceNote).let {
                it.getDuration()
            }

        }

        /**
         * The ByteArray cannot cross to native code as is, so BinaryUtils.initBinary turns it into
         * a handle, and that Long is what is returned.
         */
        @JvmStatic
        fun _vtable_getKeymaterial_impl(
            ref: Long,
            vtable: Long
        ): Long {
            return (CSide.getref(ref) as VoiceNote).let {
                BinaryUtils.initBinary(it.getKeymaterial())
            }

        }


    }

    /**
     * If weak_lock returns 0, a new native subclass is built and its weak handle is stored;
     * otherwise the live handle is wrapped without another retain.
     */
    open fun _lock(): VoiceNoteFromC {
        val weak = CSide.vcore_voicenote_weak_lock(_weakSelf)
        return if (weak == 0L) {
            val subclass = CSide.vcore_voicenote_subclass(
                CSide.ref(this),

                _vtable_destruct,
                _vtable_getDuration,
                _vtable_getKeymaterial
            )
            _weakSelf = CSide.vcore_voicenote_weak_ptr(subclass)
            VoiceNoteFromC(subclass, false)
        } else{
            VoiceNoteFromC(weak, false)
        }
    }


}
