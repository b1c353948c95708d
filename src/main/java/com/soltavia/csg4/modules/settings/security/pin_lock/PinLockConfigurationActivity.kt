/*
 * Shows the PIN entry screen and connects it to PinLockConfigurationPresenter. The activity
 * observes the parameters' LiveData fields and copies each one into a view: titles, description,
 * error text, input field and close events. Every button click goes to a PinLockButtonListener
 * with an integer code. The back key and the toolbar arrow both call the presenter's onSubmit.
 */
package com.soltavia.csg4.modules.settings.security.pin_lock

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.cellcrypt.federal.R
import com.soltavia.csg4.components.EditTextLayout
import com.soltavia.csg4.modules.base.CsgActivity
import com.soltavia.csg4.modules.base.CsgParameters
import com.soltavia.csg4.modules.base.CsgPresenter
import com.google.android.material.button.MaterialButton
import com.prireto.sc3.R.id

class PinLockConfigurationActivity : CsgActivity<PinLockConfigurationParameters>() {

    override fun getLayoutResId(): Int {
        return R.layout.csg_pinlock_configuration
    }

    override fun createToolbar(): Toolbar? {
        return findViewById(id.csg_basic_toolbar)
    }

    override fun bindParameters(parameters: PinLockConfigurationParameters) {
        (parameters as PinLockConfigurationParameters)
        this.showOverLockScreen()

        // The toolbar starts with the "set" title. The back arrow goes through onBackPressed, so
        // it reaches the presenter and does not simply close the screen.
        findViewById<Toolbar>(id.csg_basic_toolbar).apply {
            this.title = getString(R.string.set_pin_lock)
            this.setNavigationIcon(R.drawable.ic_arrow_left)
            this.setNavigationOnClickListener {
                onBackPressed()
            }
        }
        // This replaces the fixed title set above whenever the presenter publishes a toolbar
        // title, for example when the state changes to CHANGE.
        parameters.toolbarTitle.observe(this, {
            findViewById<Toolbar>(id.csg_basic_toolbar).title = it
        })

        parameters.headerTitle.observe(this, {
            findViewById<TextView>(id.pinlock_configuration_title).text = it
        })

        parameters.dialogEvent.observe(this, {
            it.show()
        })

        parameters.errorMessage.observe(this, {
            findViewById<TextView>(id.pin_configuration_error_message).text = it
        })

        parameters.errorMessageVisible.observe(this, {
            findViewById<TextView>(id.pin_configuration_error_message).visibility =
                    if (it) View.VISIBLE
                    else View.GONE
        })

        parameters.inputEnabled.observe(this, {
            findViewById<EditTextLayout>(id.pin_configuration_input_layout)
                    .editText?.isEnabled = it
        })

        parameters.inputVisible.observe(this, {
            findViewById<EditTextLayout>(id.pin_configuration_input_layout).visibility =
                    if (it) View.VISIBLE
                    else View.GONE
        })

        // The activity's own code calls finish() only here, so the screen closes only when the
        // presenter fires this one-shot event.
        parameters.finishEvent.observe(this, {
            // Finish activity
            finish()
        })

        parameters.descriptionText.observe(this, {
            findViewById<TextView>(id.pinlock_description_text).text = it
        })

        // Updates the texts for the current configuration state
        parameters.state.observe(this, {
            // This observer ignores the emitted value and reads the state back through the
            // presenter, so the `!!` throws if state is ever set to null. It writes new title and
            // description values into the same parameters, and the observers above then push them
            // to the views.
            val presenter = configurationPresenter()
            when (presenter.parameters.state.value!!) {
                PinLockConfigurationState.SET -> {
                    presenter.parameters.toolbarTitle.value =
                            presenter.context.getString(R.string.set_pin_lock)
                    presenter.parameters.headerTitle.value = presenter.context.getString(R.string.set_pin_lock)
                    presenter.parameters.descriptionText.value =
                            presenter.context.getString(R.string.choose_digit_pin_lock)
                }
                // CONFIRM leaves toolbarTitle as it is, so the toolbar keeps whichever title the
                // earlier SET or CHANGE state chose.
                PinLockConfigurationState.CONFIRM -> {
                    presenter.parameters.headerTitle.value =
                            presenter.context.getString(R.string.confirm_new_pin_lock)
                    presenter.parameters.descriptionText.value =
                            presenter.context.getString(R.string.confirm_your_new_digit_pin_lock)
                }
                PinLockConfigurationState.CHANGE -> {
                    presenter.parameters.toolbarTitle.value =
                            presenter.context.getString(R.string.change_pin_lock)
                    presenter.parameters.headerTitle.value = presenter.context.getString(R.string.new_pin_code)
                    presenter.parameters.descriptionText.value =
                            presenter.context.getString(R.string.choose_digit_pin_lock)
                }
                else -> {
                }
            }
        })

        // The accept button shares the dial pad's listener class and uses code 1. Each button is
        // told apart only by its integer code.
        findViewById<MaterialButton>(id.accept_button).setOnClickListener(PinLockButtonListener(this, 1))

        // The displayed PIN comes from the presenter's pinText, so the input field shows the
        // presenter's PIN value rather than storing keystrokes itself.
        parameters.pinText.observe(this, {
            findViewById<EditTextLayout>(id.pin_configuration_input_layout)
                    .editText?.setText(it)
        })

        // Dial pad

        findViewById<ImageView>(id.pin_configuration_dial_one).addPin(this, 2)

        // These codes do not follow digit order: one uses 2, two uses 5, and then they rise by one
        // up to zero at 13. Any new button needs a code that PinLockButtonListener handles.
        findViewById<ImageView>(id.pin_configuration_dial_two).addPin(this, 5)

        findViewById<ImageView>(id.pin_configuration_dial_three).addPin(this, 6)

        findViewById<ImageView>(id.pin_configuration_dial_four).addPin(this, 7)

        findViewById<ImageView>(id.pin_configuration_dial_five).addPin(this, 8)

        findViewById<ImageView>(id.pin_configuration_dial_six).addPin(this, 9)

        findViewById<ImageView>(id.pin_configuration_dial_seven).addPin(this, 10)

        findViewById<ImageView>(id.pin_configuration_dial_eight).addPin(this, 11)

        findViewById<ImageView>(id.pin_configuration_dial_nine).addPin(this, 12)

        findViewById<ImageView>(id.pin_configuration_dial_zero).addPin(this, 13)

        findViewById<ImageView>(id.pin_configuration_dial_x).addPin(this, 3)

        findViewById<ImageView>(id.pin_configuration_dial_arrow).addPin(this, 4)

    }

    /**
     * Forwards clicks on this dial pad button to the presenter.
     * @param whatPos Represent the pressed button
     */
    private fun ImageView.addPin(context: Context, whatPos: Int) {
        // The listener always receives the enclosing activity, whatever context is passed in.
        this.setOnClickListener(PinLockButtonListener(this@PinLockConfigurationActivity, whatPos))
    }

    override fun createPresenter(): CsgPresenter<PinLockConfigurationParameters> {
        // The activity gives itself as the presenter's Context, so the presenter's getString calls
        // in the state observer resolve against this activity.
        return PinLockConfigurationPresenter(this)
    }

    override fun onBackPressed() {
        // Back does not close the screen directly. The presenter decides whether to emit
        // finishEvent.
        configurationPresenter().onSubmit()
    }

    /**
     * [CsgPresenter] instance.
     */
    fun configurationPresenter() = this.presenter as PinLockConfigurationPresenter

}
