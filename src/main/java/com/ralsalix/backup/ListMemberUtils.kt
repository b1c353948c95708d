/*
 * Converts member lists between native handles and Kotlin lists.
 */
package com.ralsalix.backup

class ListMemberUtils
{
    companion object
    {
        @JvmStatic
        fun at(ptr:Long, retain:Boolean):List<Member>
        {
            try
            {
                val result = mutableListOf<Member>()
                // Indices run from 0 to size minus 1, so size 3 visits 0, 1 and 2, and size 0
                // gives the empty range 0..-1.
                for (i in 0..(CSide.backup_list_member_size(ptr) - 1))
                {
                    result.add(MemberFromC(CSide.backup_list_member_at(ptr, i), false))
                }
                return result
            }
            finally
            {
                // This runs even if wrapping throws, and it destructs the list handle only when
                // retain is true.
                if (retain) CSide.backup_list_member_destruct(ptr)
            }
        }

        @JvmStatic
        fun initList(elements:List<Member>):Long
        {
            val result = CSide.backup_list_member_init()
            for (member in elements)
            {
                // _lock gives a Kotlin-implemented member a native subclass, so every element has
                // a handle to push.
                CSide.backup_list_member_push_back(result, member._lock()._self)
            }
            return result
        }
    }
}
