/*
 * Callable that stores a PIN in the presenter and recomputes its mode, giving CONFIRM for a
 * non-empty code.
 */
package com.soltavia.csg4.modules.settings.security.pin_lock

import com.soltavia.csg4.utils.CsgDestructibleData

internal class SetPinCodeAction(
    private val presenter: PinLockConfigurationPresenter,
    private val code: String
) : () -> Unit {

    override fun invoke() {
        presenter.storedPin = CsgDestructibleData(code)
        presenter.updateState()
    }

}
