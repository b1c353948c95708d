/*
 * Listener that turns application life-cycle events into the background flag on DeviceSettings.
 */
package com.soltavia.csg4.vphone

import com.soltavia.csg4.services.applifecycle.ApplicationLifeCycleEvent
import com.ralsalix.vphone.DeviceSettings

/**
 * Forwards app background/foreground changes to the [DeviceSettings].
 */
internal class LifeCycleListener(
    private val builder: VPhoneConfigurationBuilder,
    private val settings: DeviceSettings
) : (ApplicationLifeCycleEvent) -> Unit {
    override fun invoke(event: ApplicationLifeCycleEvent) {
        // APP_BACKGROUNDED sets the flag to true and APP_FOREGROUNDED sets it to false; any other
        // event falls into the empty branch, so the flag keeps its last value.
        when (event) {
            ApplicationLifeCycleEvent.APP_BACKGROUNDED -> settings.setBackground(true)
            ApplicationLifeCycleEvent.APP_FOREGROUNDED -> settings.setBackground(false)
            else -> {
            }
        }
    }
}
