/*
 * Handles clicks on the sign-in screen through one listener class whose integer action picks the
 * behavior. Action 0 starts sign-in through an external provider, 1 handles a forgotten password,
 * 2 toggles the private server field, and any other value opens sign-up. Each branch takes the
 * activity's signInPresenter and mostly drives the screen by writing to its parameters, which the
 * activity observes.
 */
package com.soltavia.csg4.modules.sign_in

import android.content.Intent
import android.view.View
import com.cellcrypt.federal.R
import com.soltavia.csg4.components.EditTextLayout
import com.soltavia.csg4.modules.sign_up.CsgSignUpActivity
import com.soltavia.csg4.storage.GlobalKey
import com.soltavia.csg4.utils.CsgDialogUtils
import com.prireto.sc3.R as Sc3R
import kotlinx.coroutines.launch

class SignInClickListener(val activity: CsgSignInActivity, val action: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                val editText = activity.findCachedViewById(Sc3R.id.private_server_input_layout) as EditTextLayout
                val serverAddress = editText.editText?.text.toString()
                val presenter = activity.signInPresenter
                // Both checks must pass, with the address validated using null for the first two
                // arguments. The address is stored on the presenter before the coroutine is
                // launched.
                if (presenter.canUseExternalProvider() && presenter.isServerAddressValid(null, null, serverAddress)) {
                    presenter.serverAddress = serverAddress

                    // Launching in the presenter's scope lets the external sign-in suspend without
                    // blocking the click handler.
                    presenter.launch {
                        activity.startSignInWithExternalProvider(presenter)
                    }
                } else {
                    presenter.parameters.errorCode.value = 0
                }
            }
            1 -> {
                val presenter = activity.signInPresenter
                val editText = activity.findCachedViewById(Sc3R.id.username_input_layout) as EditTextLayout
                val username = editText.editText?.text.toString()
                // A verified username is sent as the forgotPasswordEvent payload. Otherwise an
                // info dialog about forgotten passwords is posted through dialogEvent.
                if (presenter.parameters.isUsernameVerified) {
                    presenter.parameters.forgotPasswordEvent.value = username
                } else {
                    presenter.parameters.dialogEvent.value =
                        CsgDialogUtils.createInfoDialog(
                            presenter.context,
                            R.string.forgot_password,
                            R.string.forgot_pass_description
                        )
                }
            }
            2 -> {
                val presenter = activity.signInPresenter
                // This inverts the current visibility and then saves the new value in
                // globalStorage under PRIVATE_SERVER_FIELD_VISIBLE.
                val fieldVisible = presenter.parameters.isPrivateServerFieldVisible.value?.not()
                presenter.parameters.isPrivateServerFieldVisible.value = fieldVisible
                presenter.globalStorage.putBoolean(
                    GlobalKey.PRIVATE_SERVER_FIELD_VISIBLE,
                    presenter.parameters.isPrivateServerFieldVisible.value!!
                )
                // Every toggle clears the server error and the typed input, so the field reappears
                // empty.
                presenter.parameters.privateServerError.value = null
                presenter.parameters.privateServerInput.value = ""
            }
            else -> {
                val presenter = activity.signInPresenter
                // The sign-up screen is requested as an Intent paired with null through
                // activityResultEvent instead of being started here.
                presenter.parameters.activityResultEvent.value =
                    Intent(presenter.context, CsgSignUpActivity::class.java) to null
            }
        }
    }
}
