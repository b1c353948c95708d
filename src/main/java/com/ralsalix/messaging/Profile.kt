/*
 * Exposes a user profile with name, surname, about text and picture to native code and back. A
 * Kotlin subclass becomes visible to native code only after _lock runs. _lock registers the object
 * with CSide.ref and hands over eight accessor callbacks plus the destruct callback. After that,
 * native reads call the getters through the _impl functions, and native writes call the setters.
 * Strings cross as native handles converted with StringUtils, and the picture crosses as an
 * Attachment handle.
 */
package com.ralsalix.messaging

public abstract class Profile {
    public abstract fun about(): String
    public abstract fun setAbout(about: String): Unit
    public abstract fun name(): String
    public abstract fun setName(name: String): Unit
    public abstract fun picture(): Attachment
    public abstract fun setPicture(picture: Attachment): Unit
    public abstract fun surname(): String
    public abstract fun setSurname(surname: String): Unit
    companion object {
        @JvmStatic
        public fun empty(): Profile = ProfileFromC(CSide.messaging_profile_empty(), false)

        public var _vtable_destruct: Long = CSide.prepare(Profile::class.java, "_vtable_destruct_impl", "(JJ)V")
        @JvmStatic
        public fun _vtable_destruct_impl(_handle: Long, _context: Long) { CSide.unref(_handle) }
        public var _vtable_setName: Long = CSide.prepare(Profile::class.java, "_vtable_setName_impl", "(JJJ)V")
        @JvmStatic
        public fun _vtable_setName_impl(_handle: Long, _context: Long, _name: Long): Unit { return (CSide.getref(_handle) as Profile).let({ it.setName(StringUtils.c_str(_name, false)) }) }
        public var _vtable_name: Long = CSide.prepare(Profile::class.java, "_vtable_name_impl", "(JJ)J")
        @JvmStatic
        public fun _vtable_name_impl(_handle: Long, _context: Long): Long { return (CSide.getref(_handle) as Profile).name().let({ StringUtils.initString(it) }) }
        public var _vtable_setSurname: Long = CSide.prepare(Profile::class.java, "_vtable_setSurname_impl", "(JJJ)V")
        @JvmStatic
        public fun _vtable_setSurname_impl(_handle: Long, _context: Long, _surname: Long): Unit { return (CSide.getref(_handle) as Profile).let({ it.setSurname(StringUtils.c_str(_surname, false)) }) }
        public var _vtable_surname: Long = CSide.prepare(Profile::class.java, "_vtable_surname_impl", "(JJ)J")
        @JvmStatic
        public fun _vtable_surname_impl(_handle: Long, _context: Long): Long { return (CSide.getref(_handle) as Profile).surname().let({ StringUtils.initString(it) }) }
        public var _vtable_setAbout: Long = CSide.prepare(Profile::class.java, "_vtable_setAbout_impl", "(JJJ)V")
        @JvmStatic
        public fun _vtable_setAbout_impl(_handle: Long, _context: Long, _about: Long): Unit { return (CSide.getref(_handle) as Profile).let({ it.setAbout(StringUtils.c_str(_about, false)) }) }
        public var _vtable_about: Long = CSide.prepare(Profile::class.java, "_vtable_about_impl", "(JJ)J")
        @JvmStatic
        public fun _vtable_about_impl(_handle: Long, _context: Long): Long { return (CSide.getref(_handle) as Profile).about().let({ StringUtils.initString(it) }) }
        public var _vtable_setPicture: Long = CSide.prepare(Profile::class.java, "_vtable_setPicture_impl", "(JJJ)V")
        /**
         * Wraps the incoming attachment with retain=true, so the Kotlin wrapper takes its own
         * count rather than adopting the native caller's pointer.
         */
        @JvmStatic
        public fun _vtable_setPicture_impl(_handle: Long, _context: Long, _picture: Long): Unit { return (CSide.getref(_handle) as Profile).let({ it.setPicture(AttachmentFromC(_picture, true)) }) }
        public var _vtable_picture: Long = CSide.prepare(Profile::class.java, "_vtable_picture_impl", "(JJ)J")
        /**
         * The picture goes through _lock so a Kotlin-implemented Attachment gets a native object,
         * then it is retained so the returned handle carries its own count.
         */
        @JvmStatic
        public fun _vtable_picture_impl(_handle: Long, _context: Long): Long { return (CSide.getref(_handle) as Profile).picture()._lock()._retain() }
    }
    public var _weakSelf: Long = 0
    // Returns a native handle; on first use a native subclass bound to this object is created.
    public open fun _lock(): ProfileFromC {
        val _old = CSide.messaging_profile_weak_lock(_weakSelf)
        if (_old == 0L) {
            // The callback pointers are passed by position, so this order is what the native
            // subclass call receives: destruct first, then each field's setter followed by its
            // getter.
            val _new = CSide.messaging_profile_subclass(
                CSide.ref(this),
                _vtable_destruct,
                _vtable_setName,
                _vtable_name,
                _vtable_setSurname,
                _vtable_surname,
                _vtable_setAbout,
                _vtable_about,
                _vtable_setPicture,
                _vtable_picture
            )
            _weakSelf = CSide.messaging_profile_weak_ptr(_new)
            return ProfileFromC(_new, false)
        }
        else {
            return ProfileFromC(_old, false)
        }
    }
    public open fun finalize() {
        CSide.messaging_profile_weak_destruct(_weakSelf)
    }
}
