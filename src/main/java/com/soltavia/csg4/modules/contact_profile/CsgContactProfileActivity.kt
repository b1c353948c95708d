/*
 * Shows one contact's profile screen. createPresenter reads the contact ID from the launch intent
 * and builds a CsgContactProfilePresenter. bindParameters then attaches observers that copy the
 * parameters' values into the header, profile image, details rows and mute switch. Voice and video
 * taps and the mute switch call the presenter directly. The chat, favorite, edit-name,
 * profile-image, media-gallery and toolbar navigation taps each go to a
 * CsgContactProfileClickListener with its own index.
 */
package com.soltavia.csg4.modules.contact_profile

import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.cellcrypt.federal.R
import com.soltavia.csg4.CsgSwitch
import com.soltavia.csg4.withFallbackView
import com.soltavia.csg4.initials
import com.soltavia.csg4.loadEncrypted
import com.soltavia.csg4.modules.CsgActivityParameter
import com.soltavia.csg4.modules.base.CsgActivity
import com.soltavia.csg4.modules.base.CsgPresenter
import com.soltavia.csg4.setSafeClickListener
import com.soltavia.csg4.styleTextView
import com.soltavia.csg4.utils.CsgParameterUtils
import com.makeramen.RoundedImageView
import com.prireto.sc3.utils.ViewUtils

class CsgContactProfileActivity : CsgActivity<CsgContactProfileParameters>() {

    override fun getLayoutResId(): Int = R.layout.csg_contact_profile

    /**
     * The cast only works because createPresenter returns a CsgContactProfilePresenter; if that
     * method ever returns another presenter type, every use here throws ClassCastException.
     */
    val contactProfilePresenter: CsgContactProfilePresenter
        get() = presenter as CsgContactProfilePresenter

    override fun createPresenter(): CsgPresenter<CsgContactProfileParameters> {
        // Parameters
        val inputParameters = intent.extras!!
        val contactId = inputParameters.getString(CsgActivityParameter.CONTACT_ID)!!

        // Apply presenter
        return CsgContactProfilePresenter(this, contactId)
    }

    /**
     * Sets up the toolbar's title, navigation icon
     * and navigation click listener
     */
    override fun initViews() {
        val toolbar = findViewById<Toolbar>(R.id.csg_basic_toolbar)
        toolbar.title = getString(R.string.contact_profile)
        toolbar.setNavigationIcon(R.drawable.ic_arrow_left)
        // Index 1 is used only for the navigation icon; indices 0 and 2 to 5 are used by the
        // listeners in bindParameters.
        toolbar.setNavigationOnClickListener(CsgContactProfileClickListener(this, 1))
    }

    /**
     * Every observer is registered with this activity as owner. displayName and mainAlias each get
     * more than one observer, so each change updates the header and the details section, and
     * displayName also updates the initials.
     */
    override fun bindParameters(params: CsgContactProfileParameters) {
        // Snackbar messages
        params.titleEvent.observe(this) { title -> ViewUtils.showSnackbarMessage(findViewById<CoordinatorLayout>(R.id.csg_contact_profile_layout), title) }

        // Activity
        params.activityResultEvent.observe(this) { (intent, requestCode) -> CsgParameterUtils.startActivityMaybeForResult(this, intent, requestCode) }

        // Dialog
        params.dialogEvent.observe(this) { dialogBuilder -> CsgParameterUtils.showDialog(dialogBuilder) }

        // Profile Section
        params.displayName.observe(this) { displayName ->
            findViewById<TextView>(R.id.name_text).text = displayName
        }
        params.mainAlias.observe(this) { mainAlias ->
            findViewById<TextView>(R.id.alias_text).text = mainAlias
        }

        params.isFavorite.observe(this) { isFavorite ->
            val favoriteButton = findViewById<CheckBox>(R.id.favorite_button)
            // Setting isChecked from code does not fire the OnClickListener attached below, so
            // this sync does not start a favorite toggle.
            favoriteButton.isChecked = isFavorite
        }

        params.isEnabled.observe(this) { isEnabled ->
            val voiceCallButton = findViewById<ImageView>(R.id.voice_call_button)
            // The two call buttons follow different flags: voice follows isEnabled and video
            // follows isSecure, so voice can be visible while video is hidden.
            voiceCallButton.isVisible = isEnabled
        }

        params.isSecure.observe(this) { isSecure ->
            val videoCallButton = findViewById<ImageView>(R.id.video_call_button)
            videoCallButton.isVisible = isSecure
        }

        findViewById<ImageView>(R.id.voice_call_button).setSafeClickListener {
            // The flag is false for the voice button and true for the video button below.
            contactProfilePresenter.startCall(false)
        }

        findViewById<ImageView>(R.id.video_call_button).setSafeClickListener {
            contactProfilePresenter.startCall(true)
        }

        // The click listener selects its action by the given index
        findViewById<ImageView>(R.id.chat_button).setOnClickListener(CsgContactProfileClickListener(this, 2))
        findViewById<CheckBox>(R.id.favorite_button).setOnClickListener(CsgContactProfileClickListener(this, 3))
        findViewById<ImageView>(R.id.edit_name_button).setOnClickListener(CsgContactProfileClickListener(this, 4))

        // Profile Image
        params.displayName.observe(this) { displayName ->
            findViewById<TextView>(R.id.profile_initial).text = displayName.initials()
        }

        // Each emission carries a pair that is destructured and passed to loadEncrypted.
        params.nameAndKey.observe(this) { (contact, key) ->
            findViewById<RoundedImageView>(R.id.profile_image).setImageResource(R.color.profile_picture_background)

            Glide.with(this)
                    .loadEncrypted(contact, key)
                    .withFallbackView(findViewById<TextView>(R.id.profile_initial))
                    .into(findViewById<RoundedImageView>(R.id.profile_image))
        }

        findViewById<RoundedImageView>(R.id.profile_image).setOnClickListener(CsgContactProfileClickListener(this, 5))

        // Details Section
        params.displayName.observe(this) { displayName ->
            findViewById<TextView>(R.id.display_name_text).text = displayName
        }
        params.mainAlias.observe(this) { mainAlias ->
            findViewById<TextView>(R.id.id_text).text = mainAlias
        }
        params.phoneNumbers.observe(this) { phoneNumbers ->
            findViewById<TextView>(R.id.aliases_text).text = phoneNumbers
        }
        params.keyFingerprint.observe(this) { keyFingerprint ->
            findViewById<TextView>(R.id.fingerprint_text).text = keyFingerprint
        }
        params.securityInfo.observe(this) { securityInfo ->
            findViewById<ConstraintLayout>(R.id.crypto_level_row).isVisible = securityInfo != null
            styleTextView(findViewById<TextView>(R.id.crypto_level_text), 
                    securityInfo?.title,
                    securityInfo?.icons?.badgeRes,
                    securityInfo?.colors?.profileSecurityLevelTextColor)
        }

        // Switches Section
        params.isMuted.observe(this) { isMuted ->
            findViewById<CsgSwitch>(R.id.mute_notifications_switch).setValueSilently(isMuted)
        }

        findViewById<CsgSwitch>(R.id.mute_notifications_switch).setListener {
            // The presenter is read when the tap happens. The switch's own value is not passed;
            // the call sends only the contact uid to toggleNotifications, and the switch is then
            // set from isMuted.
            val profilePresenter = contactProfilePresenter
            profilePresenter.contactService.toggleNotifications(profilePresenter.contact.uid)
        }

        // Media Gallery
        findViewById<ConstraintLayout>(R.id.media_gallery).setOnClickListener(CsgContactProfileClickListener(this, 0))

        // App specific labels
        findViewById<TextView>(R.id.id_label).text = getString(R.string.contact_id, getString(R.string.app_name))
    }
}
