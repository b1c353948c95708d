/*
 * Shows the signed-in user's profile. The CsgActivity base uses the methods below: a layout id, a
 * MyProfilePresenter, the toolbar and one-time view setup. bindParameters then ties each LiveData
 * in MyProfileParameters to the view it fills, so the presenter only sets values and never touches
 * views. Most observers write one text view. The name also fills the initials, and the avatar pair
 * decides between a decrypted image and those initials.
 */
package com.soltavia.csg4.modules.settings.my_profile

import android.content.Intent
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.bumptech.glide.Glide
import com.cellcrypt.federal.R
import com.makeramen.RoundedImageView
import com.prireto.sc3.activities.ProfilePictureActivity
import com.soltavia.csg4.components.CsgSecurityBannerView
import com.soltavia.csg4.initials
import com.soltavia.csg4.loadEncrypted
import com.soltavia.csg4.modules.base.CsgActivity
import com.soltavia.csg4.modules.base.CsgPresenter
import com.soltavia.csg4.setSafeClickListener
import com.soltavia.csg4.toVisibleOrGone
import com.soltavia.csg4.withFallbackView

/**
 * Shows the signed-in user's own profile: avatar, name, status, security level, certificates and
 * public key fingerprint.
 */
internal class MyProfileActivity : CsgActivity<MyProfileParameters>() {

    /**
     * The views looked up below all live in this layout.
     */
    override fun getLayoutResId(): Int = R.layout.csg_my_profile

    /**
     * The presenter is built with this activity as its context.
     */
    override fun createPresenter(): CsgPresenter<MyProfileParameters> = MyProfilePresenter(this)

    override fun createToolbar(): Toolbar = findViewById(R.id.csg_basic_toolbar)

    override fun initViews() {
        val toolbar = findViewById<Toolbar>(R.id.csg_basic_toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_arrow_left)
        // Back on the toolbar behaves like the system back button.
        toolbar.setNavigationOnClickListener { onBackPressed() }
        // Opened without a uid, the picture screen changes the user's own picture.
        findViewById<View>(R.id.profile_image).setSafeClickListener { startActivity(Intent(this, ProfilePictureActivity::class.java)) }
    }

    override fun bindParameters(parameters: MyProfileParameters) {
        // The title comes from the presenter rather than a fixed string.
        parameters.profileTitle.observe(this) { findViewById<Toolbar>(R.id.csg_basic_toolbar).title = it }
        parameters.name.observe(this) {
            findViewById<TextView>(R.id.name_text).text = it
            // The initials sit in the same spot as the avatar, so a name change also refreshes the
            // fallback text.
            findViewById<TextView>(R.id.profile_initial).text = it.initials()
        }
        parameters.email.observe(this) { findViewById<TextView>(R.id.email_text).text = it }
        parameters.status.observe(this) { findViewById<TextView>(R.id.status_text).text = it }
        parameters.certificates.observe(this) { findViewById<TextView>(R.id.certificates_text).text = it }
        parameters.publicKeyFingerprint.observe(this) { findViewById<TextView>(R.id.fingerprint_text).text = it }
        parameters.securityInfo.observe(this) {
            findViewById<CsgSecurityBannerView>(R.id.security_info_banner).setSecurityInfo(it)
        }
        parameters.loading.observe(this) {
            // While loading, the spinner shows; when loading ends it is removed from the layout,
            // not just hidden.
            findViewById<ProgressBar>(R.id.progress_bar).visibility = it.toVisibleOrGone()
        }
        // Without a stored avatar the initials stay in view.
        parameters.avatar.observe(this) { (path, key) ->
            val image = findViewById<RoundedImageView>(R.id.profile_image)
            // The plain background colour is set first, so a previous avatar does not stay on
            // screen while a new one loads or when no avatar is left.
            image.setImageResource(R.color.profile_picture_background)
            // The file path alone is not enough; the stored image is only readable with its key,
            // so both must be present.
            if (path != null && key != null) {
                // The image is decrypted with the key while loading, and the initials view is
                // passed as the fallback for this load.
                Glide.with(this)
                    .loadEncrypted(path, key)
                    .withFallbackView(findViewById<TextView>(R.id.profile_initial))
                    .into(image)
            } else {
                // This branch makes the initials visible; the image keeps only the background
                // colour.
                findViewById<TextView>(R.id.profile_initial).visibility = View.VISIBLE
            }
        }
    }
}
