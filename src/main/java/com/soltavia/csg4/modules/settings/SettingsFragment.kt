/*
 * Shows the settings screen: a profile header, a connection switch, version text, sponsor logos
 * and a list of setting buttons, all driven by a SettingsParameters object that SettingsPresenter
 * supplies. bindParameters wires click handlers, the list adapter and the LiveData observers,
 * while onParametersChanged copies the current values into the views. Both methods find their
 * views through requireView, so they must run while the fragment's view exists. Download events
 * cast presenter to SettingsPresenter, which holds because createPresenter always builds one.
 */
package com.soltavia.csg4.modules.settings

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.cellcrypt.federal.R
import com.soltavia.csg4.CsgSwitch
import com.soltavia.csg4.CsgNameInitialLetters
import com.soltavia.csg4.withFallbackView
import com.soltavia.csg4.loadEncrypted
import com.soltavia.csg4.setSafeClickListener
import com.soltavia.csg4.modules.base.CsgFragment
import com.soltavia.csg4.modules.base.CsgFragmentPresenter
import com.soltavia.csg4.modules.base.dialogs.ProgressDialog
import com.soltavia.csg4.utils.CsgParameterUtils
import com.google.android.material.button.MaterialButton
import com.makeramen.RoundedImageView
import com.prireto.sc3.R as Sc3R

class SettingsFragment : CsgFragment<SettingsParameters>() {
    override fun getLayoutResId() = R.layout.csg_settings

    override fun createPresenter(): CsgFragmentPresenter<SettingsParameters> {
        return SettingsPresenter(requireActivity())
    }

    override fun bindParameters(parameters: SettingsParameters) {
        // Observers are tied to the fragment's own lifecycle through this, so they stop receiving
        // once it is destroyed.
        parameters.dialogEvent.observe(this) { CsgParameterUtils.showDialog(it) }

        requireView().findViewById<ConstraintLayout>(Sc3R.id.csg_settings_profile_layout).setSafeClickListener {
            parameters.profileClickListener()
        }

        requireView().findViewById<MaterialButton>(Sc3R.id.csg_settings_signout).setSafeClickListener {
            parameters.signOutClickListener()
        }

        requireView().findViewById<CsgSwitch>(Sc3R.id.csg_settings_connection).setOnClickListener {
            parameters.connectionClickListener()
        }

        // The adapter keeps this list reference, so reassigning settingItemsList later does not
        // change the rows shown.
        requireView().findViewById<RecyclerView>(Sc3R.id.csg_settings_list).adapter = CsgSettingsAdapter(
            parameters.settingItemsList,
            parameters.settingItemClickListener,
        )

        requireView().findViewById<RecyclerView>(Sc3R.id.csg_settings_list).layoutManager = LinearLayoutManager(requireContext())

        // Determines if CSG sponsors are shown
        val primarySponsorLogo = resources.getDrawable(R.drawable.primary_settings_sponsor_logo, null)
        val secondarySponsorLogo = resources.getDrawable(R.drawable.secondary_settings_sponsor_logo, null)
        // A logo shows only when its drawable reports a positive intrinsic width. A drawable with
        // no intrinsic size reports -1, and a null drawable counts as 0; both hide the logo.
        requireView().findViewById<ImageView>(Sc3R.id.primary_sponsor_logo).visibility =
            if ((primarySponsorLogo?.intrinsicWidth ?: 0) > 0) View.VISIBLE else View.GONE
        requireView().findViewById<ImageView>(Sc3R.id.secondary_sponsor_logo).visibility =
            if ((secondarySponsorLogo?.intrinsicWidth ?: 0) > 0) View.VISIBLE else View.GONE

        val activity = requireActivity()
        parameters.updateAvailable.observe(this) {
            // The loading layout follows updateAvailable, which starts false, so the first
            // delivery hides it.
            requireView().findViewById<FrameLayout>(Sc3R.id.loading_layout).visibility = if (it) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
        parameters.downloadEvent.observe(this) {
            // Each emitted configuration builds a new dialog whose presenter is handed to
            // SettingsPresenter before the dialog is shown.
            val dialog = ProgressDialog(activity, it)
            (presenter as SettingsPresenter).onDownloadDialogShow(dialog.presenter)
            dialog.show()
        }

        parameters.activityResultEvent.observe(this) {
            CsgParameterUtils.startActivityMaybeForResult(activity, it.first, it.second)
        }
    }

    override fun onParametersChanged(parameters: SettingsParameters) {
        // View Parameters only get set when populating
        CsgParameterUtils.applyViewParameter(
            requireContext(),
            requireView().findViewById<CoordinatorLayout>(Sc3R.id.csg_settings_layout),
            parameters,
        )
        // Start fragment lambdas + Dialog lambdas
        CsgParameterUtils.startFragmentWithParameters(this, parameters)

        CsgParameterUtils.showPendingDialog(parameters)

        // Populate values
        requireView().findViewById<TextView>(Sc3R.id.csg_settings_name).text = parameters.name
        requireView().findViewById<TextView>(Sc3R.id.csg_settings_email).text = parameters.email
        requireView().findViewById<TextView>(Sc3R.id.csg_settings_version).text = parameters.version

        requireView().findViewById<TextView>(Sc3R.id.csg_settings_connection_text).text = parameters.connectionText
        // The switch state comes from connected; taps on it go to connectionClickListener, which
        // is wired in bindParameters.
        requireView().findViewById<CsgSwitch>(Sc3R.id.csg_settings_connection).setValueSilently(parameters.connected)

        // On every change the picture is first reset to the background colour and the initials are
        // set from the name. Glide is then given avatarUrl and avatarBytes to load into the same
        // image, with the initials view as the fallback.
        requireView().findViewById<RoundedImageView>(Sc3R.id.csg_settings_image).setImageResource(
            R.color.profile_picture_background,
        )

        val initials = requireView().findViewById<TextView>(Sc3R.id.csg_settings_initial)

        initials.text = CsgNameInitialLetters().initials(parameters.name)

        Glide.with(this).loadEncrypted(parameters.avatarUrl, parameters.avatarBytes)
            .withFallbackView(initials)
            .into(requireView().findViewById<RoundedImageView>(Sc3R.id.csg_settings_image))
    }

    companion object {
        const val DEFAULT_INDEX: Int = 0
    }
}
