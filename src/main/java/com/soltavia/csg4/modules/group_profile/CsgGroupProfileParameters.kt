/*
 * Holds the group profile screen's observable state: header fields, flags for the viewer's role
 * and the member list, the member picked from the list, and one-shot events for list diffs and
 * refreshes.
 */
package com.soltavia.csg4.modules.group_profile

import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.DiffUtil
import com.soltavia.csg4.modules.base.CsgParameters
import com.soltavia.csg4.services.call.CsgSecurityInfo
import com.hadilq.liveevent.LiveEvent
import com.prireto.sc3.modules.group_profile.service.CsgGroupMemberDTO

class CsgGroupProfileParameters : CsgParameters<CsgGroupProfileParameters>() {
    val avatarData = MutableLiveData<Pair<String?, ByteArray?>>()
    val nameData = MutableLiveData<String>()
    val descriptionData = MutableLiveData<String>()

    val isBusy = MutableLiveData(false)
    val securityInfo = MutableLiveData<CsgSecurityInfo>()
    val canEditAvatar = MutableLiveData(false)
    val isMuted = MutableLiveData(false)

    var isAdmin = MutableLiveData(false)
    val isOwner = MutableLiveData(false)
    val isVerified = MutableLiveData(false)
    val isSelectable = MutableLiveData(false)
    val isRemovable = MutableLiveData(false)

    val isLoadingMore = MutableLiveData(false)
    val hasMembers = MutableLiveData(false)

    var selectedMember : CsgGroupMemberDTO? = null

    /**
     * Pairs the new member list with its DiffUtil result, so an adapter can swap the list and
     * dispatch the updates together; as a LiveEvent, it is not replayed to observers that
     * subscribe later.
     */
    val membersDiff = LiveEvent<Pair<List<CsgGroupMemberDTO>, DiffUtil.DiffResult>>()
    val refreshEvent = LiveEvent<Unit>()
}
