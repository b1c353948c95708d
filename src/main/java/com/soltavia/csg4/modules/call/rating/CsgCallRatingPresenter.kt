/*
 * Holds the rating dialog's state and reacts to call-state changes and cancel requests. On
 * creation it subscribes to the call service and sets the issue to OTHER. When no current call
 * remains, or a cancel arrives after the settings notice was already shown, it unsubscribes and
 * fires dismissEvent. The first cancel instead stores the notice flag and posts an info dialog
 * with settings and acknowledge buttons.
 */
package com.soltavia.csg4.modules.call.rating

import android.content.Context
import com.cellcrypt.federal.R
import com.soltavia.csg4.modules.base.CsgPresenter
import com.soltavia.csg4.services.call.CallService
import com.soltavia.csg4.services.call.CsgCall
import com.soltavia.csg4.services.call.CsgCallState
import com.soltavia.csg4.services.call.rating.CsgCallIssue
import com.soltavia.csg4.services.call.rating.CsgCallRating
import com.soltavia.csg4.storage.PrivateKey
import com.soltavia.csg4.storage.PrivateStorage
import com.soltavia.csg4.utils.CsgDialogUtils
import rating.RatingPromptClickListener
import org.koin.core.KoinComponent
import org.koin.core.inject

class CsgCallRatingPresenter(val context: Context, val call: CsgCall) : CsgPresenter<CsgCallRatingParameters>(), KoinComponent {
    override fun getParameters(): CsgCallRatingParameters = parameters
    private val parameters = CsgCallRatingParameters()
    private val storage: PrivateStorage by inject()
    private val callService: CallService by inject()

    /**
     * Runs after the property initializers above it, so parameters already exists here.
     */
    init {
        callService.stateRegistrator.addListener(::onCallStateChanged)
        parameters.issue.value = CsgCallIssue.OTHER
    }

    private fun onCallStateChanged(state: CsgCallState) {
        if (!callService.hasCurrentCall()) {
            dismissDialog()
        }
    }

    fun dismissDialog() {
        callService.stateRegistrator.removeListener(::onCallStateChanged)
        parameters.dismissEvent.value = Unit
    }

    /**
     * The trailing let {} makes the result Unit whichever branch runs.
     */
    fun onCancelRequested() = when {
        storage.getBoolean(PrivateKey.CALL_RATING_SETTING_ACKNOWLEDGE_DISPLAYED) -> dismissDialog()
        else -> {
            storage.setBoolean(PrivateKey.CALL_RATING_SETTING_ACKNOWLEDGE_DISPLAYED, true)
            parameters.dialogEvent.value = CsgDialogUtils.createInfoDialog(context, R.string.call_rating, R.string.rating_open_settings_dialog_description).apply {
                setPositiveButton(R.string.dialog_message_open_settings, RatingPromptClickListener(this@CsgCallRatingPresenter, 0))
                setNegativeButton(R.string.acknowledge, RatingPromptClickListener(this@CsgCallRatingPresenter, 1))
            }
        }
    }.let {}

    fun updateOptionsVisibility() {
        val rating = parameters.rating.value ?: return
        // A rating below GOOD shows the issue list; GOOD or higher hides it. With no rating yet,
        // the early return leaves showIssues unchanged.
        parameters.showIssues.value = rating.stars < CsgCallRating.GOOD.stars
    }
}
