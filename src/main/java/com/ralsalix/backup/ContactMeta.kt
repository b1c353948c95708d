/*
 * Lets a Kotlin subclass stand in for native contact metadata, including group members. The
 * companion's init registers a static callback for each getter and stores the returned handle.
 * _lock passes all of these, plus a reference to this object, to native code when no live wrapper
 * exists. Native code calls back through the _impl functions, which recover the subclass with
 * getref. Strings and member lists go back as native handles, and the enum goes back as its
 * ordinal.
 */
package com.ralsalix.backup

abstract class ContactMeta {
    companion object {
        var _vtable_destruct: Long = 0

        @JvmStatic
        fun _vtable_destruct_impl(self: Long, n: Long) {
            CSide.unref(self)
        }

        var _vtable_getContactType: Long = 0

        @JvmStatic
        fun _vtable_getContactType_impl(self: Long, n: Long): Int {
            // The enum crosses as its ordinal, so GROUP becomes 1; ContactMetaFromC maps the
            // number back through ContactType.values().
            return (CSide.getref(self) as ContactMeta).getContactType().ordinal
        }

        var _vtable_getFavorite: Long = 0

        @JvmStatic
        fun _vtable_getFavorite_impl(self: Long, n: Long): Boolean {
            return (CSide.getref(self) as ContactMeta).getFavorite()
        }

        var _vtable_getFirstName: Long = 0

        @JvmStatic
        fun _vtable_getFirstName_impl(self: Long, n: Long): Long {
            // Strings cannot cross as they are, so StringUtils.initString turns each one into a
            // native string handle, and that long is returned.
            val x = (CSide.getref(self) as ContactMeta).getFirstName()
            return StringUtils.initString(x)
        }

        var _vtable_getGroupName: Long = 0

        @JvmStatic
        fun _vtable_getGroupName_impl(self: Long, n: Long): Long {
            val x = (CSide.getref(self) as ContactMeta).getGroupName()
            return StringUtils.initString(x)
        }

        var _vtable_getInitialAlias: Long = 0

        @JvmStatic
        fun _vtable_getInitialAlias_impl(self: Long, n: Long): Long {
            val x = (CSide.getref(self) as ContactMeta).getInitialAlias()
            return StringUtils.initString(x)
        }

        var _vtable_getLastName: Long = 0

        @JvmStatic
        fun _vtable_getLastName_impl(self: Long, n: Long): Long {
            val x = (CSide.getref(self) as ContactMeta).getLastName()
            return StringUtils.initString(x)
        }

        var _vtable_getMembers: Long = 0

        @JvmStatic
        fun _vtable_getMembers_impl(self: Long, n: Long): Long {
            val x = (CSide.getref(self) as ContactMeta).getMembers()
            // Lists follow the same rule: ListMemberUtils.initList turns the member list into a
            // native list handle.
            return ListMemberUtils.initList(x)
        }

        var _vtable_getNickname: Long = 0

        @JvmStatic
        fun _vtable_getNickname_impl(self: Long, n: Long): Long {
            val x = (CSide.getref(self) as ContactMeta).getNickname()
            return StringUtils.initString(x)
        }

        var _vtable_getUid: Long = 0

        @JvmStatic
        fun _vtable_getUid_impl(self: Long, n: Long): Long {
            val x = (CSide.getref(self) as ContactMeta).getUid()
            return StringUtils.initString(x)
        }

        var _vtable_getActive: Long = 0

        @JvmStatic
        fun _vtable_getActive_impl(self: Long, n: Long): Boolean {
            // Booleans and doubles need no conversion and are returned as they are.
            return (CSide.getref(self) as ContactMeta).getActive()
        }

        var _vtable_getContactStatus: Long = 0

        @JvmStatic
        fun _vtable_getContactStatus_impl(self: Long, n: Long): Double {
            return (CSide.getref(self) as ContactMeta).getContactStatus()
        }

        var _vtable_getOptions: Long = 0

        @JvmStatic
        fun _vtable_getOptions_impl(self: Long, n: Long): Double {
            return (CSide.getref(self) as ContactMeta).getOptions()
        }

        // Registers the static callbacks that native code invokes on Kotlin subclasses
        init {
            ContactMeta._vtable_destruct = CSide.prepare(ContactMeta::class.java, "_vtable_destruct_impl", "(JJ)V")
            ContactMeta._vtable_getContactType = CSide.prepare(ContactMeta::class.java, "_vtable_getContactType_impl", "(JJ)I")
            ContactMeta._vtable_getUid = CSide.prepare(ContactMeta::class.java, "_vtable_getUid_impl", "(JJ)J")
            ContactMeta._vtable_getFirstName = CSide.prepare(ContactMeta::class.java, "_vtable_getFirstName_impl", "(JJ)J")
            ContactMeta._vtable_getLastName = CSide.prepare(ContactMeta::class.java, "_vtable_getLastName_impl", "(JJ)J")
            ContactMeta._vtable_getNickname = CSide.prepare(ContactMeta::class.java, "_vtable_getNickname_impl", "(JJ)J")
            ContactMeta._vtable_getInitialAlias = CSide.prepare(ContactMeta::class.java, "_vtable_getInitialAlias_impl", "(JJ)J")
            ContactMeta._vtable_getContactStatus = CSide.prepare(ContactMeta::class.java, "_vtable_getContactStatus_impl", "(JJ)D")
            ContactMeta._vtable_getOptions = CSide.prepare(ContactMeta::class.java, "_vtable_getOptions_impl", "(JJ)D")
            ContactMeta._vtable_getGroupName = CSide.prepare(ContactMeta::class.java, "_vtable_getGroupName_impl", "(JJ)J")
            ContactMeta._vtable_getActive = CSide.prepare(ContactMeta::class.java, "_vtable_getActive_impl", "(JJ)Z")
            ContactMeta._vtable_getMembers = CSide.prepare(ContactMeta::class.java, "_vtable_getMembers_impl", "(JJ)J")
            ContactMeta._vtable_getFavorite = CSide.prepare(ContactMeta::class.java, "_vtable_getFavorite_impl", "(JJ)Z")
        }
    }

    /**
     * Weak native pointer to this object's wrapper; it stays 0 until the first _lock.
     */
    var _weakSelf: Long = 0

    open fun _lock(): ContactMetaFromC {
        val locked: Long = CSide.backup_contactmeta_weak_lock(_weakSelf)
        // A 0 result means no wrapper is alive, either on first use or after native code released
        // it, so this object is referenced again and wrapped anew.
        if (locked == 0L) {
            val ptr = CSide.ref(this)
            // The handles must follow the parameter order of backup_contactmeta_subclass; any swap
            // would route a native getter to the wrong Kotlin method, for example returning a
            // nickname when a uid is asked for.
            val result: Long = CSide.backup_contactmeta_subclass(
                    ptr,
                    _vtable_destruct,
                    _vtable_getContactType,
                    _vtable_getUid,
                    _vtable_getFirstName,
                    _vtable_getLastName,
                    _vtable_getNickname,
                    _vtable_getInitialAlias,
                    _vtable_getContactStatus,
                    _vtable_getOptions,
                    _vtable_getGroupName,
                    _vtable_getActive,
                    _vtable_getMembers,
                    _vtable_getFavorite
            )
            // Caching the weak pointer makes later _lock calls reuse the same native object while
            // it lives.
            _weakSelf = CSide.backup_contactmeta_weak_ptr(result)
            return ContactMetaFromC(result, false)
        }
        return ContactMetaFromC(locked, false)
    }

    /**
     * Releases only the weak pointer; the wrapper's own reference is dropped through
     * _vtable_destruct_impl.
     */
    open fun finalize() {
        CSide.backup_contactmeta_weak_destruct(_weakSelf)
    }

    /**
     * Subclasses implement these getters, and native code calls them through the _impl callbacks,
     * converting strings and lists on every call.
     */
    abstract fun getContactType(): ContactType
    abstract fun getUid(): String
    abstract fun getFirstName(): String
    abstract fun getLastName(): String
    abstract fun getNickname(): String
    abstract fun getInitialAlias(): String
    abstract fun getContactStatus(): Double
    abstract fun getOptions(): Double
    abstract fun getGroupName(): String
    abstract fun getActive(): Boolean
    abstract fun getMembers(): List<Member>
    abstract fun getFavorite(): Boolean
}
