/*
 * Reads and writes the app's private settings across two stores: a database table of named setting
 * rows reached through the DAO, and an injected key-value PrivateStorage addressed by PrivateKey.
 * Structured values such as cipher lists, STUN servers, TURN details and audio codecs are kept as
 * JSON strings and parsed back with Gson. Several getters supply defaults when a key is unset:
 * fixed numbers, the account's configured SRTP ciphers, every supported codec (which is then
 * saved) or a preset tone.
 */
package com.soltavia.csg4.services.private_storage

import com.soltavia.csg4.modules.settings.advanced.codec.AudioCodec
import com.soltavia.csg4.modules.settings.advanced.tls.certificate_validation.ApiCertificateStatusChecking
import com.soltavia.csg4.modules.settings.advanced.tls.certificate_validation.CrlUpdateBehavior
import com.soltavia.csg4.modules.settings.advanced.tls.certificate_validation.TlsValidationMethod
import com.soltavia.csg4.services.app_settings.ApplicationSettingsMode
import com.soltavia.csg4.services.database.DBManager
import com.soltavia.csg4.services.notification.NotificationSound
import com.soltavia.csg4.services.notification.soundFromName
import com.soltavia.csg4.services.notification.soundFromPresetType
import com.soltavia.csg4.services.setting.crl_settings.FedCrlState
import com.soltavia.csg4.storage.CsgGlobalStorage
import com.soltavia.csg4.storage.PrivateKey
import com.soltavia.csg4.storage.PrivateStorage
import com.soltavia.csg4.vphone.VPhoneConfigurationBuilder
import com.ralsalix.vphone.Codec
import com.ralsalix.vphone.TlsCipher
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.prireto.sc3.logging.Logger
import com.prireto.sc3.storage.dao.DbSetting
import com.prireto.sc3.storage.dao.DbSettingDao
import com.prireto.sc3.webservices.user.structs.TurnDTO
import org.koin.core.KoinComponent
import org.koin.core.inject

@Suppress("TooManyFunctions")
class PrivateStorageService: KoinComponent {

    val storage: PrivateStorage by inject()
    val globalStorage: CsgGlobalStorage by inject()
    val vphoneConfigurationBuilder: VPhoneConfigurationBuilder by inject()

    /**
     * The DAO is fetched on every access rather than cached, and the !! throws if the database
     * session has not been opened yet.
     */
    val dbSettingDao: DbSettingDao get() = DBManager.daoSession!!.settingDao

    /**
     * Returns the single row whose name matches, or null when none does; unique() on a greenDAO
     * query fails when more than one row matches.
     */
    fun getDbSetting(settingName: String): DbSetting? =
        dbSettingDao.queryBuilder()
            .where(DbSettingDao.Properties.SettingName.eq(settingName))
            .build()
            .forCurrentThread()
            .unique() as DbSetting?

    fun getData(settingName: String): DbSetting? = getDbSetting(settingName)

    /**
     * An existing row keeps its id and only has its value changed. Otherwise a new row with a null
     * id is built, and insertOrReplace then writes either one.
     */
    fun saveData(settingName: String, value: String) {
        val setting = getDbSetting(settingName) ?: DbSetting(null, settingName, value)
        setting.settingValue = value
        dbSettingDao.insertOrReplace(setting)
    }

    /**
     * Does nothing when no row has this name.
     */
    fun deleteData(settingName: String) {
        getDbSetting(settingName)?.let { dbSettingDao.delete(it) }
    }

    fun getVaultUrl(): String = storage.getRequiredString(PrivateKey.VAULT_URL)

    fun getAuxUrl(): String = storage.getRequiredString(PrivateKey.AUX_URL)

    /**
     * The timestamp is stored as its decimal text.
     */
    fun setNextCrlDownload(nextCrlDownload: Long) =
        storage.setString(PrivateKey.NEXT_CRL_DOWNLOAD, nextCrlDownload.toString())

    fun getCrlRefreshInterval(): Int = storage.getInt(PrivateKey.CRL_REFRESH_INTERVAL)

    /**
     * Falls back to 60 when the key is unset. The stored text goes through toInt(), so a
     * non-numeric value throws NumberFormatException.
     */
    fun getApiMaxInactiveCallTimeout(): Int =
        (storage.getString(PrivateKey.API_MAX_INACTIVE_CALL_TIMEOUT) ?: "60").toInt()

    /**
     * Same pattern as the maximum, with a default of 10.
     */
    fun getApiMinInactiveCallTimeout(): Int =
        (storage.getString(PrivateKey.API_MIN_INACTIVE_CALL_TIMEOUT) ?: "10").toInt()

    /**
     * A missing or blank user value selects the API default, which is itself 30 when unset. For
     * example, an empty user key with no API default gives 30; otherwise the user's stored value
     * is read as an Int.
     */
    fun getInactiveCallTimeout(): Int {
        val result = if (storage.getString(PrivateKey.INACTIVE_CALL_TIMEOUT).isNullOrBlank()) {
            (storage.getString(PrivateKey.API_DEFAULT_INACTIVE_CALL_TIMEOUT) ?: "30").toInt()
        } else {
            storage.getInt(PrivateKey.INACTIVE_CALL_TIMEOUT)
        }
        return result
    }

    /**********User's settings*************/
    fun getApplicationSettingsMode(): ApplicationSettingsMode =
        ApplicationSettingsMode.valueOf(storage.getRequiredString(PrivateKey.APPLICATION_SETTINGS_MODE))

    /********SRTP**********/

    fun getSrtpPort(): Int? = storage.getString(PrivateKey.SRTP_PORT)?.toIntOrNull()

    fun getSrtpSelectedCiphers(): List<String> {
        val typeToken = object : TypeToken<List<String>>() {}.type
        val srtpSelectedCiphers = storage.getString(PrivateKey.SRTP_SELECTED_CIPHERS)
        return if (srtpSelectedCiphers == null) {
            // When nothing is stored, the cipher names from the current account configuration are
            // returned. They are not saved here.
            vphoneConfigurationBuilder.accountConfiguration.getSrtpCiphers().map { it.cipherName }
        } else {
            Gson().fromJson(srtpSelectedCiphers, typeToken)
        }
    }

    /**
     * A null list passes null to setString rather than writing an empty JSON array.
     */
    fun setSrtpSelectedCiphers(srtpSelectedCiphers: List<String>?) =
            storage.setString(PrivateKey.SRTP_SELECTED_CIPHERS,
                    srtpSelectedCiphers?.let { Gson().toJson(it) })

    /** The TLS ciphers chosen in the settings, stored as a JSON list of names; null when none is stored. */
    fun getTlsSelectedCiphers(): List<TlsCipher>? =
        storage.getString(PrivateKey.TLS_SELECTED_CIPHERS)?.let { json ->
            Gson().fromJson<List<String>>(json, object : TypeToken<List<String>>() {}.type).map { TlsCipher.valueOf(it) }
        }

    /** Stores the TLS ciphers chosen in the settings, as getTlsSelectedCiphers reads them. */
    fun setTlsSelectedCiphers(ciphers: List<TlsCipher>) =
        storage.setString(PrivateKey.TLS_SELECTED_CIPHERS, Gson().toJson(ciphers.map { it.name }))

    /*************TURN**********************/

    fun getTurn(): TurnDTO? = storage.getString(PrivateKey.TURN)?.let {
        // The stored JSON is mapped straight onto TurnDTO's fields.
        Gson().fromJson(it, TurnDTO::class.java)
    }

    fun setTurn(turn: TurnDTO?) {
        // A null turn passes null to setString rather than writing JSON.
        storage.setString(PrivateKey.TURN, turn?.let { Gson().toJson(it) })
    }

    fun isTurnEnabled(): Boolean = storage.getBoolean(PrivateKey.TURN_ENABLED)

    /*************STUN**********************/

    fun getStunServers(): List<String> = readStringList(PrivateKey.STUN_SERVERS)

    /**
     * The list is written as a JSON array, the format readStringList parses back.
     */
    fun setStunServers(stunServers: List<String>) =
        storage.setString(PrivateKey.STUN_SERVERS, Gson().toJson(stunServers))

    fun isStunEnabled(): Boolean = storage.getBoolean(PrivateKey.STUN_ENABLED)

    fun getCrl1Url(): String = storage.getRequiredString(PrivateKey.CRL_1_URL)

    /**
     * The state is stored by its integer value, as is setCrl2Status's.
     */
    fun setCrl1Status(crl1Status: FedCrlState) = storage.setInt(PrivateKey.CRL_1_STATUS, crl1Status.value)

    fun getCrl2Url(): String = storage.getRequiredString(PrivateKey.CRL_2_URL)

    fun setCrl2Status(crl2Status: FedCrlState) = storage.setInt(PrivateKey.CRL_2_STATUS, crl2Status.value)

    fun getTlsValidationMethod(): TlsValidationMethod =
        TlsValidationMethod.valueOf(storage.getRequiredString(PrivateKey.TLS_VALIDATION_METHOD))

    /** Setters for the TLS validation screen's choices, stored under the keys the getters read. */
    fun setTlsValidationMethod(method: TlsValidationMethod) = storage.setString(PrivateKey.TLS_VALIDATION_METHOD, method.name)

    fun setAllowValidationFails(allow: Boolean) = storage.setBoolean(PrivateKey.ALLOW_CONNECTION_VALIDATION_FAILS, allow)

    fun setOcspUrl(url: String?) = storage.setString(PrivateKey.OCSP_URL, url)

    fun setBlockCrlDownloadOverVpn(block: Boolean) = storage.setBoolean(PrivateKey.BLOCK_CRL_DOWNLOAD_VPN, block)

    /**
     * The behaviour is stored by its id, not its name.
     */
    fun setCrlCheckCondition(behavior: CrlUpdateBehavior) = storage.setInt(PrivateKey.CRL_CHECK_CONDITION, behavior.id)

    /**
     * The value is an interval in hours, under the key getCrlRefreshInterval reads.
     */
    fun setCrlRefreshInterval(hours: Int) = storage.setInt(PrivateKey.CRL_REFRESH_INTERVAL, hours)

    fun setCrl1Url(url: String) = storage.setString(PrivateKey.CRL_1_URL, url)

    fun setCrl2Url(url: String) = storage.setString(PrivateKey.CRL_2_URL, url)

    /**
     * When the key is missing or blank, every codec that Codec.listSupported() reports is enabled
     * and saved, so later calls read the stored list instead.
     */
    fun getAudioCodecs(): List<AudioCodec> {
        val codecListString = storage.getString(PrivateKey.SELECTED_CODECS)
        return if(codecListString.isNullOrBlank()) {
            val codecsList = Codec.listSupported().map { AudioCodec(it.getId(), true) }
            saveAudioCodecs(codecsList)
            codecsList
        } else {
            val typeToken = object : TypeToken<List<AudioCodec>>() {}.type
            // A stored JSON literal null parses to null, which becomes an empty list.
            Gson().fromJson(codecListString, typeToken) ?: listOf()
        }
    }

    fun saveAudioCodecs(codecList: List<AudioCodec>) {
        storage.setString(PrivateKey.SELECTED_CODECS, Gson().toJson(codecList))
        // Each save writes a log line, including the default save made from getAudioCodecs.
        Logger.log(PrivateStorageService::class.java, "Audio codecs list has been updated")
    }

    fun getCertificateRevocationCheck(): ApiCertificateStatusChecking =
        ApiCertificateStatusChecking.fromValue(storage.getRequiredString(PrivateKey.CERTIFICATE_REVOCATION_CHECK))

    /**
     * A missing id, or a null result from soundFromName, falls back to the default ringtone
     * preset.
     */
    fun getRingtone(): NotificationSound {
        return storage.getString(PrivateKey.RINGTONE_ID)?.let {
            soundFromName(it)
        } ?: soundFromPresetType(NotificationSound.PresetToneType.DEFAULT_RINGTONE)
    }

    @Suppress("unused")
    fun getMessageTone(): NotificationSound {
        // Same fallback as getRingtone, using the default message tone preset.
        return storage.getString(PrivateKey.MESSAGE_TONE_ID)?.let {
            soundFromName(it)
        } ?: soundFromPresetType(NotificationSound.PresetToneType.DEFAULT_MESSAGE_TONE)
    }

    fun readStringList(key: PrivateKey): List<String> {
        // An unset key yields an empty list; otherwise the stored JSON array of strings is parsed.
        val stunServers = storage.getString(key) ?: return listOf()
        val typeToken = object : TypeToken<List<String>>() {}.type
        return Gson().fromJson(stunServers, typeToken)
    }

    companion object
}
