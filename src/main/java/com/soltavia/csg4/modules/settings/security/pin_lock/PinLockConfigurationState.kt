/*
 * Modes of the PIN lock setup screen, chosen by updateState.
 */
package com.soltavia.csg4.modules.settings.security.pin_lock

enum class PinLockConfigurationState {

    SET,

    CHANGE,

    CONFIRM

}
