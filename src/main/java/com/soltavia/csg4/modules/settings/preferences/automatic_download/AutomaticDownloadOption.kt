package com.soltavia.csg4.modules.settings.preferences.automatic_download

/**
 * When an attachment of one kind is downloaded without asking; private storage keeps the option's name.
 */
enum class AutomaticDownloadOption {
    ALWAYS,
    WIFI,
    NEVER;

    /**
     * Equals the constant's name, so renaming a constant changes the value written to storage.
     */
    val optionName: String
        get() = name
}
