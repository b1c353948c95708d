/*
 * Sets up the welcome screen. The overrides give the base activity a CsgWelcomePresenter and the
 * csg_welcome layout. bindParameters launches each intent posted on activityResultEvent and shows
 * the sponsor logo only when its drawable has a width. It also attaches a
 * MicPermissionClickListener to the open button.
 */
package com.soltavia.csg4.modules.welcome

import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.cellcrypt.federal.R
import com.soltavia.csg4.modules.base.CsgActivity
import com.soltavia.csg4.modules.base.CsgPresenter
import com.soltavia.csg4.modules.sign_in.mic_permission.MicPermissionClickListener
import com.soltavia.csg4.utils.CsgParameterUtils
import com.google.android.material.button.MaterialButton

internal class CsgWelcomeActivity : CsgActivity<CsgWelcomeParameters>() {

    companion object {
        const val DEFAULT_CODE = 0
    }

    override fun createPresenter(): CsgPresenter<CsgWelcomeParameters> = CsgWelcomePresenter()

    override fun bindParameters(params: CsgWelcomeParameters) {
        // Each event is destructured into an intent and a request code, which are passed on with
        // this activity.
        params.activityResultEvent.observe(this) { (intent, requestCode) ->
            CsgParameterUtils.startActivityMaybeForResult(this, intent, requestCode)
        }

        val sponsorLogoDrawable = ContextCompat.getDrawable(this, R.drawable.primary_settings_sponsor_logo)
        // A null drawable counts as width 0, and a drawable with no intrinsic size reports -1.
        // Either one fails the check and hides the logo.
        val isDrawablePresent = (sponsorLogoDrawable?.intrinsicWidth ?: 0) > 0
        val sponsorLogo: ImageView = findViewById(R.id.sponsor_logo)
        // GONE rather than INVISIBLE, so a hidden logo takes no layout space.
        sponsorLogo.visibility = if (isDrawablePresent) View.VISIBLE else View.GONE

        findViewById<MaterialButton>(R.id.open_button).setOnClickListener(MicPermissionClickListener(this, 2))
    }

    override fun getLayoutResId() = R.layout.csg_welcome
}
