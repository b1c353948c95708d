/*
 * Wraps a native profile pointer as a Profile. Getters turn native string results into Kotlin
 * strings with StringUtils.c_str, and setters convert their arguments with StringUtils.initString
 * before the native call. _lock returns this wrapper, so every call uses _self directly.
 */
package com.ralsalix.messaging

public class ProfileFromC internal constructor (ptr: Long, retain: Boolean) : Profile() {
    public var _self: Long = if (retain) CSide.messaging_profile_retain(ptr) else ptr
    public fun _retain(): Long = CSide.messaging_profile_retain(_self)
    public override fun finalize() { CSide.messaging_profile_destruct(_lock()._self) }
    public override fun about(): String {
        return CSide.messaging_profile_about(_lock()._self).let({ StringUtils.c_str(it, true) })
    }
    public override fun setAbout(about: String) { CSide.messaging_profile_set_about(_lock()._self, StringUtils.initString(about)) }
    public override fun name(): String = CSide.messaging_profile_name(_lock()._self).let({ StringUtils.c_str(it, true) })
    public override fun setName(name: String) { CSide.messaging_profile_set_name(_lock()._self, StringUtils.initString(name)) }
    /**
     * The returned attachment pointer is adopted with retain=false, without an extra retain.
     */
    public override fun picture(): Attachment = AttachmentFromC(CSide.messaging_profile_picture(_lock()._self), false)
    /**
     * Passes the attachment's native pointer from _lock without retaining it; for a Kotlin
     * Attachment, _lock first creates or reuses its native subclass.
     */
    public override fun setPicture(picture: Attachment) { CSide.messaging_profile_set_picture(_lock()._self, picture._lock()._self) }
    public override fun surname(): String {
        return CSide.messaging_profile_surname(_lock()._self).let({ StringUtils.c_str(it, true) })
    }
    public override fun setSurname(surname: String) { CSide.messaging_profile_set_surname(_lock()._self, StringUtils.initString(surname)) }
    public override fun _lock(): ProfileFromC = this
    companion object {
    }
}
