/*
 * Screen modes of kill code entry, chosen by the configuration presenter's refreshState.
 */
package com.soltavia.csg4.modules.settings.security.pin_lock

enum class KillCodeConfigurationState {
    SET,
    CHANGE,
    CONFIRM
}
