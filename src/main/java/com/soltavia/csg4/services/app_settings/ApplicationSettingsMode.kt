/*
 * Two settings modes with string values, where only NIAP disables error reporting.
 */
package com.soltavia.csg4.services.app_settings

enum class ApplicationSettingsMode(val value: String, val disableErrorReporting: Boolean) {
    NIAP("niap", true),
    DEFAULT("default", false);

    companion object
}
