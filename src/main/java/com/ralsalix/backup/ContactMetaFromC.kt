/*
 * Wraps contact metadata that lives in native code. Each getter sends the held handle to a
 * matching native getter and turns the result into a Kotlin value. Strings come back through
 * StringUtils.c_str, members through ListMemberUtils.at, and the contact type by ordinal. finalize
 * destroys the handle.
 */
package com.ralsalix.backup

class ContactMetaFromC : ContactMeta {
    companion object

    var _self: Long = 0

    /**
     * With withRetain true, the wrapper takes a new native reference; with false, it adopts ref,
     * whose reference finalize later releases.
     */
    constructor(ref: Long, withRetain: Boolean) {
        if (withRetain) {
            this._self = CSide.backup_contactmeta_retain(ref)
        } else {
            this._self = ref
        }
    }

    override fun _lock(): ContactMetaFromC {
        return this
    }

    fun _retain(): Long = CSide.backup_contactmeta_retain(this._self)


    override fun finalize() {
        CSide.backup_contactmeta_destruct(this._lock()._self)
    }

    override fun getContactType(): ContactType {
        // The native number indexes ContactType.values(), so 2 gives ECSCONTROL; any number
        // outside 0..2 throws ArrayIndexOutOfBoundsException.
        return ContactType.values()[CSide.backup_contactmeta_get_contact_type(this._lock()._self)]
    }

    override fun getUid(): String {
        // Every string getter passes true to c_str, the same kind of flag BinaryUtils.data uses to
        // dispose of a native handle once it has been read.
        return StringUtils.c_str(CSide.backup_contactmeta_get_uid(this._lock()._self), true)
    }

    override fun getFirstName(): String {
        return StringUtils.c_str(CSide.backup_contactmeta_get_first_name(this._lock()._self), true)
    }

    override fun getLastName(): String {
        return StringUtils.c_str(CSide.backup_contactmeta_get_last_name(this._lock()._self), true)
    }

    override fun getNickname(): String {
        return StringUtils.c_str(CSide.backup_contactmeta_get_nickname(this._lock()._self), true)
    }

    override fun getInitialAlias(): String {
        return StringUtils.c_str(CSide.backup_contactmeta_get_initial_alias(this._lock()._self), true)
    }

    override fun getContactStatus(): Double {
        return CSide.backup_contactmeta_get_contact_status(this._lock()._self)
    }

    override fun getOptions(): Double {
        return CSide.backup_contactmeta_get_options(this._lock()._self)
    }

    override fun getGroupName(): String {
        return StringUtils.c_str(CSide.backup_contactmeta_get_group_name(this._lock()._self), true)
    }

    override fun getActive(): Boolean {
        return CSide.backup_contactmeta_get_active(this._lock()._self)
    }

    override fun getMembers(): List<Member> {
        // The member list is read through ListMemberUtils.at, with the same true flag as the
        // string getters.
        return ListMemberUtils.at(CSide.backup_contactmeta_get_members(this._lock()._self), true)
    }

    override fun getFavorite(): Boolean {
        return CSide.backup_contactmeta_get_favorite(this._lock()._self)
    }

}
