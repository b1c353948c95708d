/*
 * Shows a screen that asks for microphone access and closes once access is granted. bindParameters
 * makes the grant event finish the activity and makes an iconResEvent value show a
 * permission-denied snackbar. It also fills the description with the app name and gives the OK
 * button a listener that requests RECORD_AUDIO through the presenter. Views are looked up once and
 * then kept in viewCache.
 */
package com.soltavia.csg4.modules.sign_in.mic_permission

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.cellcrypt.federal.R
import com.soltavia.csg4.modules.base.CsgActivity
import com.soltavia.csg4.modules.base.CsgParameters
import com.soltavia.csg4.modules.base.CsgPresenter
import com.google.android.material.button.MaterialButton
import com.prireto.sc3.R as Sc3R
import com.prireto.sc3.utils.ViewUtils

class CsgMicPermissionActivity : CsgActivity<CsgMicPermissionParameters>() {
    override fun getLayoutResId() = R.layout.csg_mic_permission

    /**
     * Maps a view resource id to the view found for it.
     */
    val viewCache: MutableMap<Int, View?> = LinkedHashMap()

    override fun bindParameters(parameters: CsgMicPermissionParameters) {
        val permissionsParameters = parameters as CsgMicPermissionParameters
        // With back navigation disabled below, a grant is the exit this code provides.
        permissionsParameters.permissionGrantedEvent.observe(this) { finish() }

        // The event value, a string resource id set by the click listener, is passed on to the
        // snackbar.
        permissionsParameters.iconResEvent.observe(this) {
            ViewUtils.showPermissionDeniedSnackbar(
                this,
                findCachedView(Sc3R.id.mic_layout) as ConstraintLayout, it
            )
        }

        (findCachedView(Sc3R.id.description_view) as TextView).text =
            getString(R.string.allow_access_to_microphone_description, getString(R.string.app_name))
        (findCachedView(Sc3R.id.ok_button) as MaterialButton).setOnClickListener(
            MicPermissionClickListener(
                this,
                OK_CLICK_ACTION
            )
        )
    }

    override fun createPresenter(): CsgPresenter<CsgMicPermissionParameters> = CsgMicPermissionPresenter()

    override fun onBackPressed() {
        // Back navigation is disabled on this screen.
    }

    companion object {
        /**
         * The value 0 selects the branch of MicPermissionClickListener that requests the
         * microphone permission.
         */
        const val OK_CLICK_ACTION = 0
    }

    /**
     * Returns the cached view for id i, or else looks it up through the activity delegate. A view
     * is cached only when it is found, so a missing id is searched again on every call and returns
     * null.
     */
    fun findCachedView(i: Int) :View?{
        val viewMap: MutableMap<Int, View?> = viewCache
        val view = viewMap[i]
        if (view == null) {
            val findViewById: View? = delegate.findViewById(i)
            if (findViewById != null) {
                viewMap[i] = findViewById
                return findViewById
            }
            return null
        }
        return view
    }
}
