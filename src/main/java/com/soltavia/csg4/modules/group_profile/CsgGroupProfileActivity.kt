/*
 * Shows one group's profile screen and keeps it in step with a presenter built for the group UID
 * taken from the launching intent. bindParameters subscribes views to the presenter's observable
 * parameters (name, avatar, security level, mute state, role flags and member list) and sends user
 * actions back. Most taps go through GroupProfileClickListener with a fixed action index; voice
 * call, mute and member rows call the presenter directly. The member RecyclerView gets its adapter
 * inside bindParameters, and later security and diff updates cast back to that adapter.
 */
package com.soltavia.csg4.modules.group_profile

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.soltavia.csg4.CsgSwitch
import com.soltavia.csg4.withFallbackView
import com.soltavia.csg4.initials
import com.soltavia.csg4.loadEncrypted
import com.soltavia.csg4.setSafeClickListener
import com.soltavia.csg4.styleTextView
import com.soltavia.csg4.modules.CsgActivityParameter
import com.soltavia.csg4.modules.base.CsgActivity
import com.soltavia.csg4.modules.base.CsgPresenter
import com.soltavia.csg4.modules.group_profile.member_list.CsgGroupMemberAdapter
import com.soltavia.csg4.utils.CsgParameterUtils
import com.soltavia.csg4.utils.observer.CsgToastTextObserver
import com.makeramen.RoundedImageView
import com.prireto.sc3.R
import com.prireto.sc3.utils.ViewUtils

class CsgGroupProfileActivity : CsgActivity<CsgGroupProfileParameters>() {

    /**
     * Both !! operators require the intent extras to carry a group UID string under GROUP_UID_KEY;
     * if the extras or the key are missing, the activity fails while creating its presenter.
     */
    override fun createPresenter(): CsgPresenter<CsgGroupProfileParameters> =
        CsgGroupProfilePresenter(this, intent.extras!!.getString(CsgActivityParameter.GROUP_UID_KEY)!!)
    override fun getLayoutResId(): Int = com.cellcrypt.federal.R.layout.csg_group_profile
    /**
     * The cast holds only while presenter is the object returned by createPresenter, which is
     * always a CsgGroupProfilePresenter here.
     */
    val groupPresenter: CsgGroupProfilePresenter
        get() = presenter as CsgGroupProfilePresenter

    override fun bindParameters(params: CsgGroupProfileParameters) {
        // A refresh event closes the screen instead of reloading it.
        params.refreshEvent.observe(this, { finish() })
        params.titleEvent.observe(this, { title -> ViewUtils.showSnackbarMessage(findViewById<CoordinatorLayout>(R.id.csg_contact_profile_layout), title) })
        params.activityResultEvent.observe(this, { pair -> CsgParameterUtils.startActivityMaybeForResult(this, pair.first, pair.second) })
        params.dialogEvent.observe(this, { dialogBuilder -> CsgParameterUtils.showDialog(dialogBuilder) })
        params.messageEvent.observe(this, CsgToastTextObserver(this))

        params.isVerified.observe(this, { isVerified -> findViewById<View>(R.id.edit_name_button).visibility = if (isVerified) View.VISIBLE else View.GONE })
        params.nameData.observe(this, { contactName -> findViewById<TextView>(R.id.name_text).text = contactName })
        params.descriptionData.observe(this, { contactAlias -> findViewById<TextView>(R.id.alias_text).text = contactAlias })
        // The isBusy value drives the checked state of the favorite checkbox; the same checkbox's
        // clicks go to listener index 6.
        params.isBusy.observe(this, { isFavorite -> findViewById<CheckBox>(R.id.favorite_button).isChecked = isFavorite })
        params.isRemovable.observe(this, { isRemovable -> findViewById<View>(R.id.video_call_button).visibility = if (isRemovable) View.VISIBLE else View.GONE })
        params.isSelectable.observe(this, { isSelectable -> findViewById<View>(R.id.voice_call_button).visibility = if (isSelectable) View.VISIBLE else View.GONE })
        // The index passed to the listener selects which action it performs.
        findViewById<View>(R.id.chat_button).setOnClickListener(
            GroupProfileClickListener(
                this,
                5
            )
        )
        // Action indices in use across this screen: 0 toolbar back, 1 media gallery, 2 leave
        // group, 3 deactivate group, 4 add all members, 5 chat, 6 favorite, 7 edit name, 8 add
        // contacts, 9 profile image; each index appears once.
        findViewById<View>(R.id.favorite_button).setOnClickListener(GroupProfileClickListener(this, 6))
        findViewById<View>(R.id.edit_name_button).setOnClickListener(GroupProfileClickListener(this, 7))
        findViewById<View>(R.id.voice_call_button).setSafeClickListener {
            groupPresenter.onVoiceCallClick()
        }
        params.canEditAvatar.observe(this, { canEditAvatar -> findViewById<View>(R.id.profile_avatar_action).visibility = if (canEditAvatar) View.VISIBLE else View.GONE })
        // nameData has a second observer: besides the name text, it sets the avatar's fallback
        // text from initials() of the same name.
        params.nameData.observe(this, { contactName -> findViewById<TextView>(R.id.profile_initial).setText(contactName.initials()) })
        // Each new avatar pair first resets the image view to the background color, then starts
        // the encrypted Glide load with profile_initial as the fallback view. This means an
        // earlier avatar is not left on screen while the new load runs.
        params.avatarData.observe(this, { pair ->
            findViewById<RoundedImageView>(R.id.profile_image)
                .setImageResource(com.cellcrypt.federal.R.color.profile_picture_background)

            Glide.with(this).loadEncrypted(pair.first, pair.second).withFallbackView(findViewById<TextView>(R.id.profile_initial))
                .into(findViewById<RoundedImageView>(R.id.profile_image))
        })

        findViewById<RoundedImageView>(R.id.profile_image).setOnClickListener(
            GroupProfileClickListener(
                this,
                9
            )
        )

        // State coming from the parameters is applied with setValueSilently; user toggles reach
        // the presenter through the listener set on the same switch below.
        params.isMuted.observe(this, { isMuted ->
            findViewById<CsgSwitch>(R.id.mute_notifications_switch).setValueSilently(isMuted)
        })
        params.isAdmin.observe(this, { isAdmin -> findViewById<View>(R.id.leave_group_button).visibility = if (isAdmin) View.VISIBLE else View.GONE })
        params.isOwner.observe(this, { isOwner -> findViewById<View>(R.id.deactivate_group_button).visibility = if (isOwner) View.VISIBLE else View.GONE })

        // A null securityInfo hides the crypto row and passes nulls to styleTextView. Either way
        // the value is also pushed into the member adapter.
        params.securityInfo.observe(this, { securityInfo ->
            findViewById<View>(R.id.crypto_level_row).visibility = if (securityInfo == null) View.GONE else View.VISIBLE
            styleTextView(findViewById<TextView>(R.id.crypto_level_text), 
                securityInfo?.title,
                securityInfo?.icons?.badgeRes,
                securityInfo?.colors?.profileSecurityLevelTextColor
            )

            // The cast needs the adapter installed further down in this method to already be
            // attached when this observer runs.
            val membersAdapter = findViewById<RecyclerView>(R.id.group_members_list).adapter as CsgGroupMemberAdapter
            membersAdapter.securityInfo = securityInfo
            // A full rebind is used because the security level applies to every member row, not
            // only to changed members.
            membersAdapter.notifyDataSetChanged()
        })

        findViewById<View>(R.id.media_gallery).setOnClickListener(
            GroupProfileClickListener(
                this,
                1
            )
        )
        findViewById<View>(R.id.leave_group_button).setOnClickListener(
            GroupProfileClickListener(
                this,
                2
            )
        )
        findViewById<View>(R.id.deactivate_group_button).setOnClickListener(
            GroupProfileClickListener(
                this,
                3
            )
        )
        // Mute taps only notify the presenter; the new switch state comes back through isMuted.
        findViewById<CsgSwitch>(R.id.mute_notifications_switch).setListener { groupPresenter.onMuteSwitchClicked() }
        findViewById<View>(R.id.add_all_members_to_contacts_button).setOnClickListener(
            GroupProfileClickListener(
                this,
                4
            )
        )

        params.hasMembers.observe(this, { hasMembers -> findViewById<View>(R.id.group_members_container).visibility = if (hasMembers) View.VISIBLE else View.GONE })
        // The add-contacts button is shown only while isLoadingMore is true.
        params.isLoadingMore.observe(this, { isLoadingMore -> findViewById<View>(R.id.add_contacts_button).visibility = if (isLoadingMore) View.VISIBLE else View.GONE })

        findViewById<View>(R.id.add_contacts_button).setOnClickListener(
            GroupProfileClickListener(
                this,
                8
            )
        )

        findViewById<NestedScrollView>(R.id.contact_profile_content).viewTreeObserver.addOnScrollChangedListener(
            GroupProfileScrollListener(this)
        )
        // The list sits inside a NestedScrollView, so focus and nested scrolling are turned off.
        // The outer view then scrolls the whole page, and the list does not take focus when it is
        // laid out.
        findViewById<RecyclerView>(R.id.group_members_list).isFocusable = false
        findViewById<RecyclerView>(R.id.group_members_list).layoutManager = LinearLayoutManager(this,
            LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.group_members_list).isNestedScrollingEnabled = false
        // Row clicks and long clicks are bound straight to presenter methods, not to index-based
        // listeners.
        findViewById<RecyclerView>(R.id.group_members_list).adapter = CsgGroupMemberAdapter(
            groupPresenter::onMemberClick,
            groupPresenter::onMemberLongClick
        )
        params.membersDiff.observe(this, { pair ->
            val membersDiffAdapter = findViewById<RecyclerView>(R.id.group_members_list).adapter as CsgGroupMemberAdapter
            // The new list must be stored before dispatchUpdatesTo. The diff's notify calls make
            // rows rebind from members; for example, an insert reported at position 2 binds item 2
            // of pair.first.
            membersDiffAdapter.members = pair.first
            pair.second.dispatchUpdatesTo(membersDiffAdapter)
        })
    }

    /**
     * Only the toolbar is set up here; all data-driven views are handled in bindParameters.
     */
    override fun initViews() {
        findViewById<Toolbar>(R.id.csg_basic_toolbar).title = getString(com.cellcrypt.federal.R.string.group_profile)
        findViewById<Toolbar>(R.id.csg_basic_toolbar).setNavigationIcon(com.cellcrypt.federal.R.drawable.ic_arrow_left)
        // The back arrow uses action index 0 of the shared click listener rather than calling
        // finish directly.
        findViewById<Toolbar>(R.id.csg_basic_toolbar).setNavigationOnClickListener(
            GroupProfileClickListener(
                this,
                0
            )
        )
    }
}
