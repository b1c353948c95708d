/*
 * Lists the per-user settings kept by PrivateStorage, each with a default string or null.
 * PrivateStorage saves and loads each entry under its constant name, so renaming a constant
 * detaches it from rows already saved. At load, a missing row takes defaultValue. For a null
 * default, PrivateStorage.get substitutes a resource or configuration value for six keys and
 * returns null for the rest. All values are strings, so flags read as "true" or "false" and
 * numbers must parse.
 */
package com.soltavia.csg4.storage

import com.soltavia.csg4.modules.settings.advanced.tls.certificate_validation.ApiCertificateStatusChecking
import com.soltavia.csg4.modules.settings.advanced.tls.certificate_validation.CrlUpdateBehavior
import com.soltavia.csg4.modules.settings.advanced.tls.certificate_validation.TlsValidationMethod
import com.soltavia.csg4.modules.settings.preferences.automatic_download.AutomaticDownloadOption
import com.soltavia.csg4.services.setting.crl_settings.FedCrlState

/**
 * defaultValue is a var; PrivateStorage reads it when filling its cache and again in get whenever
 * the cached value is null.
 */
enum class PrivateKey(var defaultValue: String?) {
    /**
     * Empty-string defaults differ from null ones: PrivateStorage.setString deletes a blank value,
     * and the next get returns this "" again through the default.
     */
    USER_UID(defaultValue = ""),
    USER_DID(defaultValue = ""),
    ALIAS_LIST(defaultValue = ""),
    USER_EMAIL(defaultValue = ""),
    USER_FIRST_NAME(defaultValue = ""),
    USER_LAST_NAME(defaultValue = ""),
    USER_OUTGOING_ID(defaultValue = ""),
    /**
     * With a null default and no saved row, get returns null, so getRequiredString, getBoolean and
     * getInt on such a key throw until a value is set.
     */
    API_VERSION(null),
    /**
     * This is a separate constant from GlobalKey.PUSH_TOKEN; PrivateStorage keeps this one in
     * PrivateStorageService.
     */
    PUSH_TOKEN(null),
    USER_AVATAR_URI(defaultValue = null),
    USER_AVATAR_PATH(defaultValue = ""),
    USER_AVATAR_AUTH(defaultValue = null),
    USER_SIGNALLING_TOKEN(defaultValue = ""),
    USER_AVATAR_MIME_TYPE(defaultValue = null),
    USER_AVATAR_KEY_MATERIAL(defaultValue = null),
    ARCHIVER_CONTACT_UID(defaultValue = null),
    ARCHIVER_CONTACT_ALIAS(defaultValue = null),
    ARCHIVER_CONTACT_FINGERPRINT(defaultValue = null),
    SUPPORT_CONTACT_UID(defaultValue = null),
    IMAGE_QUALITY(defaultValue = null),
    NEW_MESSAGE(defaultValue = "true"),
    VIBRATE_VOICE_ID(defaultValue = "true"),
    OFFLINE_BY_USER(defaultValue = "false"),
    PREVENT_SCREENSHOT(defaultValue = "false"),
    VIBRATE_MESSAGING_ID(defaultValue = "true"),
    ARCHIVER_KEY_CHANGED(defaultValue = "false"),
    CONTACTS_ALL_MINIMISED(defaultValue = "false"),
    PUSH_NOTIFICATIONS_ENABLED(defaultValue = "true"),
    CONTACTS_FAVOURITES_MINIMISED(defaultValue = "false"),
    /**
     * For USER_ABOUT, STATUS_ICON, CALL_STATS_ENABLED and CALL_RATING_ENABLED, PrivateStorage.get
     * replaces the null default with a string or boolean resource.
     */
    USER_ABOUT(defaultValue = null),
    ACTIVITY_LOGGING(defaultValue = "true"),
    STATUS_ICON(defaultValue = null),
    RINGTONE_ID(defaultValue = null),
    MESSAGE_TONE_ID(defaultValue = null),
    ENFORCED_FEATURES(defaultValue = "0"),
    PIN_LOCK_CODE(defaultValue = null),
    PIN_LOCK_ATTEMPTS(defaultValue = "0"),
    PIN_LOCK_SALT(defaultValue = null),
    PIN_LOCK_CALL(defaultValue = "true"),
    PIN_CODE_SIZE(defaultValue = "4"),
    PIN_LOCK_KILL(defaultValue = "false"),
    PIN_LOCK_KILL_CODE(defaultValue = null),
    SWITCH_URL(null),
    VAULT_URL(null),
    AUX_URL(null),
    API_CERTIFICATE(null),
    VAULT_CERTIFICATE(null),
    AUX_CERTIFICATE(null),
    ERROR_REPORTING_DIALOG_DISPLAYED(defaultValue = "false"),
    ERROR_REPORTING_ENABLED(defaultValue = "true"),
    BIOMETRIC_ENBALED(defaultValue = "true"),
    CALL_STATS_ENABLED(defaultValue = null),
    CALL_RATING_ENABLED(defaultValue = null),
    CALL_RATING_SETTING_ACKNOWLEDGE_DISPLAYED(defaultValue = "false"),
    CALL_HISTORY_ENABLED(defaultValue = "true"),
    REJECT_CALLS_WHEN_LOCKED_ENABLED(defaultValue = "false"),
    FORCE_CALL_AUDIO_ONLY_ON_WIRED_HEADPHONES(defaultValue = "false"),
    MISSED_CALL_NOTIFICATIONS_ENABLED(defaultValue = "true"),
    /**
     * The download defaults are the optionName of AutomaticDownloadOption entries, read when this
     * enum is first initialised.
     */
    AUTO_DOWNLOAD_VN(defaultValue = AutomaticDownloadOption.ALWAYS.optionName),
    AUTO_DOWNLOAD_IMAGE(defaultValue = AutomaticDownloadOption.WIFI.optionName),
    AUTO_DOWNLOAD_VIDEO(defaultValue = AutomaticDownloadOption.WIFI.optionName),
    AUTO_DOWNLOAD_AUDIO(defaultValue = AutomaticDownloadOption.WIFI.optionName),
    AUTO_DOWNLOAD_FILE(defaultValue = AutomaticDownloadOption.WIFI.optionName),

    CA_CHAIN_FILENAME(defaultValue = ""),
    SIP_CERT(null),
    PRIV_KEY(null),
    SIP_PASSWORD(defaultValue = ""),
    SIP_ADDRESS(defaultValue = ""),
    CA_CHAIN(defaultValue = ""),
    P12_FILE_CONTENT(null),
    P12_FILE_NAME(null),
    P12_FILE_PASSWORD(null),
    TURN_ENABLED(defaultValue = "false"),
    DEFAULT_TURN(null),
    TURN(null),
    STUN_ENABLED(defaultValue = "false"),
    STUN_SERVERS(null),
    DEFAULT_STUN_SERVERS(null),
    TLS_SELECTED_CIPHERS(null),
    SELECTED_CODECS(null),
    /**
     * The default is "" rather than null, so an unset value reads back as an empty string rather
     * than a number.
     */
    INACTIVE_CALL_TIMEOUT(defaultValue = ""),
    API_DEFAULT_INACTIVE_CALL_TIMEOUT(defaultValue = null),
    API_MIN_INACTIVE_CALL_TIMEOUT(defaultValue = null),
    API_MAX_INACTIVE_CALL_TIMEOUT(defaultValue = null),
    /**
     * When nothing is saved, SIP_RE_REGISTER_TIME and SRTP_KEEP_ALIVE fall back in
     * PrivateStorage.get to the vphoneConfiguration account settings, converted to strings.
     */
    SIP_RE_REGISTER_TIME(defaultValue = null),
    SRTP_KEEP_ALIVE(defaultValue = null),

    LOW_BANDWIDTH_MODE(defaultValue = "false"),
    SRTP_PORT(defaultValue = null),

    //PIN lock enforced
    PIN_LOCK_ENFORCED(defaultValue = "false"),

    BLOCK_CRL_DOWNLOAD_VPN(defaultValue = "false"),
    COMPACT_SIP_MODE_ENABLED(defaultValue = "false"),
    DTMF_METHOD(defaultValue = "2"),
    CERTIFICATE_REVOCATION_CHECK(defaultValue = ApiCertificateStatusChecking.OCSP_ONLY.toString()),
    TLS_VALIDATION_METHOD(defaultValue = TlsValidationMethod.OCSP.toString()),
    ALLOW_CONNECTION_VALIDATION_FAILS(defaultValue = "false"),
    OCSP_URL(defaultValue = ""),
    CRL_CHECK_CONDITION(defaultValue = CrlUpdateBehavior.AT_LEAST_ONE_UPDATED.id.toString()),
    CRL_REFRESH_INTERVAL(defaultValue = "1"),
    NEXT_CRL_DOWNLOAD(defaultValue = "0"),
    /**
     * The CRL slots come as parallel triples of URL, content and status, numbered 1 and 2. Each
     * status starts as the value of FedCrlState.STATE_NOT_SET in text form.
     */
    CRL_1_URL(defaultValue = ""),
    CRL_1_CONTENT(defaultValue = ""),
    CRL_1_STATUS(defaultValue = FedCrlState.STATE_NOT_SET.value.toString()),
    CRL_2_URL(defaultValue = ""),
    CRL_2_CONTENT(defaultValue = ""),
    CRL_2_STATUS(defaultValue = FedCrlState.STATE_NOT_SET.value.toString()),
    APPLICATION_SETTINGS_MODE(defaultValue = "DEFAULT"),

    SRTP_SELECTED_CIPHERS(null),
    EXPORT_ATTACHMENT_CONFIRMATION(defaultValue = "true"),
    KEEP_APPLICATION_ALIVE(defaultValue = "false")
}
