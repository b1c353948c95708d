/*
 * A member that may be native or implemented in Kotlin. _lock returns a wrapper over either the
 * revived weak pointer or a newly built native subclass registered with five callback entries, and
 * stores the new weak pointer for later calls. Native code reaches the four getters through the
 * static impl functions, which resolve self back to the Kotlin object and convert strings to
 * native handles. The permission getter returns its Double directly.
 */
package com.ralsalix.backup

abstract class Member
{
    var _weakSelf:Long = 0;

    open fun _lock():MemberFromC
    {
        var weakLock = CSide.backup_member_weak_lock(_weakSelf)
        if (weakLock != 0L) return MemberFromC(weakLock, false)
        val subclass = CSide.backup_member_subclass(
                CSide.ref(this),
                _vtable_destruct,
                _vtable_getUid,
                _vtable_getDisplayName,
                _vtable_getAlias,
                _vtable_getPermission
        );
        // Caching the weak pointer lets later _lock calls reuse this subclass instead of
        // registering the object again.
        _weakSelf = CSide.backup_member_weak_ptr(subclass)
        return MemberFromC(subclass, false)
    }

    open fun finalize()
    {
        CSide.backup_member_weak_destruct(_weakSelf)
    }

    abstract fun getUid():String
    abstract fun getDisplayName():String
    abstract fun getAlias():String
    abstract fun getPermission():Double

    companion object
    {
        var _vtable_destruct:Long = 0;
        var _vtable_getUid:Long = 0;
        var _vtable_getDisplayName:Long = 0;
        var _vtable_getAlias:Long = 0;
        var _vtable_getPermission:Long = 0;

        // The native side calls these static callbacks by name for Kotlin subclasses
        init
        {
            _vtable_destruct = CSide.prepare(Member::class.java, "_vtable_destruct_impl", "(JJ)V")
            _vtable_getUid = CSide.prepare(Member::class.java, "_vtable_getUid_impl", "(JJ)J")
            _vtable_getDisplayName = CSide.prepare(Member::class.java, "_vtable_getDisplayName_impl", "(JJ)J")
            _vtable_getAlias = CSide.prepare(Member::class.java, "_vtable_getAlias_impl", "(JJ)J")
            // D marks a double return, which matches getPermission, unlike the J string getters.
            _vtable_getPermission = CSide.prepare(Member::class.java, "_vtable_getPermission_impl", "(JJ)D")
        }

        @JvmStatic
        @Suppress("unused")
        fun _vtable_destruct_impl(self:Long, error:Long)
        {
            CSide.unref(self)
        }

        @JvmStatic
        @Suppress("unused")
        fun _vtable_getUid_impl(self:Long, error:Long):Long
        {
            return StringUtils.initString((CSide.getref(self) as Member).getUid())
        }

        @JvmStatic
        @Suppress("unused")
        fun _vtable_getDisplayName_impl(self:Long, error:Long):Long
        {
            return StringUtils.initString((CSide.getref(self) as Member).getDisplayName())
        }

        @JvmStatic
        @Suppress("unused")
        fun _vtable_getAlias_impl(self:Long, error:Long):Long
        {
            return StringUtils.initString((CSide.getref(self) as Member).getAlias())
        }

        @JvmStatic
        @Suppress("unused")
        fun _vtable_getPermission_impl(self:Long, error:Long):Double
        {
            // No conversion is needed because the Double goes back to native as it is.
            return (CSide.getref(self) as Member).getPermission()
        }
    }
}
