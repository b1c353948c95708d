/*
 * Lists the app-wide settings keys, each with a default string (or null for none) and an encrypted
 * flag that is false unless the entry sets it; seven entries set it. Values are strings even for
 * flags and counters, as the "true", "false" and "0" defaults show, so readers must convert them.
 */
package com.soltavia.csg4.storage

/**
 * defaultValue is a var, so assigning it changes the default of that constant everywhere in the
 * process.
 */
enum class GlobalKey(var defaultValue: String?, val encrypted: Boolean = false) {
    API_URL(null, encrypted = true),
    USERNAME(null, encrypted = true),
    API_URL_TYPED_BY_USER(null, encrypted = true),
    DB_INFO(null),
    USER_DEVICES(defaultValue = "", encrypted = true),
    NOTIFICATION_CHANNEL_ID(null, encrypted = true),
    LICENSE_EXPIRED(defaultValue = "false"),
    RATIONALE_DIALOG(defaultValue = "true"),
    EULA_ACCEPTED(defaultValue = "false"),
    STARTING_APP(defaultValue = "false"),
    SIGNED_ANOTHER_DEVICE(defaultValue = "false"),
    IS_REGISTER_COMPLETE(defaultValue = "false"),
    ASK_BATTERY_OPTIMIZATION("true"),
    SHOW_ROOT_DETECTION_DIALOG(defaultValue = "true"),
    GLOBAL_SETTINGS_MIGRATION_COMPLETE(defaultValue = "false"),
    PROFILE_PICTURES_MIGRATION_COMPLETE(defaultValue = "true"),
    KILLED_BY_KILLCODE(defaultValue = "false"),
    PRIVATE_SERVER_FIELD_VISIBLE(defaultValue = "false"),
    CRASH_REPORT_ENABLED_FOR_USER(defaultValue = "true"),
    SENSITIVE_DATA_ENCRYPTED(defaultValue = "false"),
    PUSH_TOKEN(null, encrypted = true),
    LIB_MESSAGING_PASSWORD(null, encrypted = true),
    MESSAGE_NOTIFICATION_COUNTER(defaultValue = "0"),
    MISSED_CALL_NOTIFICATION_COUNTER(defaultValue = "0"),
    INCOMING_CALL_NOTIFICATION_COUNTER(defaultValue = "0"),
    IN_CALL_NOTIFICATION_COUNTER(defaultValue = "0"),
    KEEP_APLICATION_ALIVE_NOTIFICATION_COUNTER(defaultValue = "0")
}
