package predicates

import com.google.common.base.Predicate
import com.prireto.sc3.groups.cci.requests.GroupMember
import com.prireto.sc3.storage.dao.DbGroupMember

/**
 * Holds for a stored group member that is no longer in the member list the server sent.
 */
class ActionClickListener(private val currentMembers: List<GroupMember>) : Predicate<DbGroupMember> {
    /**
     * An empty server list makes every stored member hold. Only uids are compared.
     */
    override fun apply(member: DbGroupMember?): Boolean = currentMembers.none { it.uid == member?.uid }
}
