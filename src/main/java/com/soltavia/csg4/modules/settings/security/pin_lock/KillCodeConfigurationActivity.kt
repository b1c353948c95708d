/*
 * Runs the kill code setup screen. bindParameters connects the views to the LiveData fields in
 * KillCodeConfigurationParameters and sends toolbar, accept and dial-pad taps to
 * KillCodeConfigurationPresenter. The presenter updates the parameters and the observers here
 * redraw the views. A change of state makes this activity write new texts back into the
 * parameters, and the observers for those texts then show them.
 */
package com.soltavia.csg4.modules.settings.security.pin_lock

import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import com.cellcrypt.federal.R
import com.soltavia.csg4.components.EditTextLayout
import com.soltavia.csg4.modules.base.CsgActivity
import com.soltavia.csg4.modules.base.CsgPresenter
import com.soltavia.csg4.utils.CsgParameterUtils
import com.google.android.material.button.MaterialButton
import com.prireto.sc3.R.id

class KillCodeConfigurationActivity : CsgActivity<KillCodeConfigurationParameters>() {

    /**
     * Casts the base presenter. This works because createPresenter returns a
     * KillCodeConfigurationPresenter; a presenter of any other type would throw ClassCastException
     * here.
     */
    val killCodePresenter: KillCodeConfigurationPresenter
        get() = presenter as KillCodeConfigurationPresenter

    /**
     * Every observer uses this activity as its lifecycle owner, so it stops receiving updates when
     * the activity is destroyed and never needs to be removed by hand.
     */
    override fun bindParameters(params: KillCodeConfigurationParameters) {
        findViewById<Toolbar>(id.csg_basic_toolbar).apply {
            title = getString(R.string.kill_code_configuration)
            setNavigationIcon(R.drawable.ic_arrow_left)
            setNavigationOnClickListener { onBackPressed() }
        }

        // Replaces the fixed title set above each time toolbarTitle gets a value, including the
        // values written by the state observer below.
        params.toolbarTitle.observe(this) {
            findViewById<Toolbar>(id.csg_basic_toolbar).title = it
        }

        params.headerTitle.observe(this) {
            findViewById<TextView>(id.pinlock_configuration_title).text = it
        }

        params.dialogEvent.observe(this) {
            CsgParameterUtils.showDialog(it)
        }

        params.errorVisible.observe(this) {
            findViewById<TextView>(id.pin_configuration_error_message).isVisible = it
        }

        params.errorMessage.observe(this) {
            findViewById<TextView>(id.pin_configuration_error_message).text = it
        }

        params.inputEnabled.observe(this) {
            findViewById<EditTextLayout>(id.pin_configuration_input_layout).isEnabled = it
        }

        params.inputErrorEnabled.observe(this) {
            findViewById<EditTextLayout>(id.pin_configuration_input_layout).isErrorEnabled = it
        }

        // This is the only finish() call in the class. Back presses do not close the screen
        // directly; it closes when the presenter fires finishEvent.
        params.finishEvent.observe(this) {
            finish()
        }

        params.description.observe(this) {
            findViewById<TextView>(id.pinlock_description_text).text = it
        }

        // Updates the texts shown for the current step of the kill code configuration
        params.state.observe(this) {
            val presenter = killCodePresenter
            // Reads the state from the presenter's parameters rather than from the emitted value,
            // and assumes it is not null. Example: moving from SET to CONFIRM changes the header
            // and description but keeps the toolbar title from SET, because CONFIRM never sets
            // toolbarTitle.
            when (killCodePresenter.parameters.state.value!!) {
                KillCodeConfigurationState.SET -> {
                    killCodePresenter.parameters.toolbarTitle.value = getString(R.string.set_kill_code)
                    killCodePresenter.parameters.headerTitle.value = getString(R.string.set_kill_code)
                    killCodePresenter.parameters.description.value = getString(R.string.choose_a_kill_code)
                }
                KillCodeConfigurationState.CONFIRM -> {
                    killCodePresenter.parameters.headerTitle.value = getString(R.string.confirm_new_kill_code)
                    killCodePresenter.parameters.description.value = getString(R.string.confirm_your_new_kill_code)
                }
                KillCodeConfigurationState.CHANGE -> {
                    killCodePresenter.parameters.toolbarTitle.value = getString(R.string.change_kill_code)
                    killCodePresenter.parameters.headerTitle.value = getString(R.string.change_kill_code)
                    killCodePresenter.parameters.description.value = getString(R.string.choose_a_kill_code)
                }
                else -> {
                }
            }
        }

        findViewById<MaterialButton>(id.accept_button).setOnClickListener {
            killCodePresenter.onAcceptClicked()
        }

        // Copies the presenter's current input into the edit text. The dial-pad listeners below
        // only report key presses and never edit the text field themselves.
        params.dialPadInput.observe(this) {
            findViewById<EditTextLayout>(id.pin_configuration_input_layout).editText?.setText(it)
        }

        // Each digit key sends its digit as a one-character string; how the digit joins the input
        // is up to onDigit.
        findViewById<ImageView>(id.pin_configuration_dial_one).setOnClickListener {
            killCodePresenter.onDigit("1")
        }

        findViewById<ImageView>(id.pin_configuration_dial_two).setOnClickListener {
            killCodePresenter.onDigit("2")
        }

        findViewById<ImageView>(id.pin_configuration_dial_three).setOnClickListener {
            killCodePresenter.onDigit("3")
        }

        findViewById<ImageView>(id.pin_configuration_dial_four).setOnClickListener {
            killCodePresenter.onDigit("4")
        }

        findViewById<ImageView>(id.pin_configuration_dial_five).setOnClickListener {
            killCodePresenter.onDigit("5")
        }

        findViewById<ImageView>(id.pin_configuration_dial_six).setOnClickListener {
            killCodePresenter.onDigit("6")
        }

        findViewById<ImageView>(id.pin_configuration_dial_seven).setOnClickListener {
            killCodePresenter.onDigit("7")
        }

        findViewById<ImageView>(id.pin_configuration_dial_eight).setOnClickListener {
            killCodePresenter.onDigit("8")
        }

        findViewById<ImageView>(id.pin_configuration_dial_nine).setOnClickListener {
            killCodePresenter.onDigit("9")
        }

        findViewById<ImageView>(id.pin_configuration_dial_zero).setOnClickListener {
            killCodePresenter.onDigit("0")
        }

        findViewById<ImageView>(id.pin_configuration_dial_x).setOnClickListener {
            killCodePresenter.onDialPadBackClicked()
        }

        findViewById<ImageView>(id.pin_configuration_dial_arrow).setOnClickListener {
            killCodePresenter.clearDialPadInput()
        }
    }

    /**
     * Does not call super, so the system back action does not finish the activity here. It hands
     * off to the presenter's onConfirm, and the screen closes only if finishEvent is fired.
     */
    override fun onBackPressed() {
        killCodePresenter.onConfirm()
    }

    override fun getLayoutResId(): Int {
        return R.layout.csg_pinlock_configuration
    }

    override fun createPresenter(): CsgPresenter<KillCodeConfigurationParameters> {
        return KillCodeConfigurationPresenter()
    }

    /**
     * Returns the same toolbar that bindParameters gives a title and a back-navigation handler.
     */
    override fun createToolbar(): Toolbar {
        return findViewById(id.csg_basic_toolbar)
    }
}
