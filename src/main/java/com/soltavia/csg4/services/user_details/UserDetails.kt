/*
 * Reads and changes the user's stored details and switch settings, backed by injected private
 * storage. Switches are addressed by UserDetailsKey: setEnabled writes the boolean and then
 * dispatches the key and its new value through keyChanged. Identity values such as the aliases,
 * DID and UID are read from storage and must already be present. No method here fires
 * enabledChanged or lockChanged; they are exposed for other code.
 */
package com.soltavia.csg4.services.user_details

import android.content.Context
import android.util.Patterns
import java.text.DateFormat
import java.util.Date
import com.soltavia.csg4.CsgEventDispatcher
import com.soltavia.csg4.CsgSimpleEventDispatcher
import com.soltavia.csg4.services.private_storage.PrivateStorageService
import com.soltavia.csg4.storage.PrivateKey
import com.soltavia.csg4.storage.PrivateStorage
import com.soltavia.csg4.utils.CsgUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.prireto.sc3.contacts.ContactsAgent
import com.prireto.sc3.webservices.user.UserAPI
import org.koin.core.KoinComponent
import org.koin.core.inject

class UserDetails : KoinComponent {
    private val context: Context by inject()
    val privateStorage: PrivateStorage by inject()
    val privateStorageService: PrivateStorageService by inject()
    private val userApi: UserAPI = UserAPI.ourInstance
    private val contactsAgent: ContactsAgent by inject()

    val enabledChanged = CsgSimpleEventDispatcher<Boolean>()
    @JvmField val lockChanged = CsgSimpleEventDispatcher<Boolean>()
    val keyChanged = CsgEventDispatcher<UserDetailsKey, Boolean>()

    /** The session is this running app's: it starts when the user details are first created. */
    private val sessionCreated = Date()
    /**
     * Formatted on each read, in the device's default locale and date-time style.
     */
    val currentSessionCreationDateString: String get() = DateFormat.getDateTimeInstance().format(sessionCreated)

    /**
     * Gson parses a JSON array string from storage on every call; nothing is cached.
     */
    fun getAliases(): Array<String> {
        return Gson().fromJson(
            privateStorage.getString(PrivateKey.ALIAS_LIST),
            object : TypeToken<Array<String>>() {}.type
        )
    }

    fun getUserDid(): String {
        // The !! throws if no DID is stored, so call this only after the DID has been saved.
        return privateStorage.getString(PrivateKey.USER_DID)!!
    }

    // Prefers an e-mail alias, then a non-numeric alias, then the first alias.
    fun getDisplayName(): String {
        val aliases: Array<String> = getAliases()
        val usernameAliases: List<String> = aliases
            .filter {
                // Drops aliases made only of digits; an empty alias fails the + and so stays in
                // the list.
                it.matches("^[0-9]+$".toRegex()).not()
            }
        val emailAliases: List<String> = aliases
            .filter { email ->
                val pattern: java.util.regex.Pattern = Patterns.EMAIL_ADDRESS
                pattern.matcher(email).matches()
            }
        // Example: with aliases 12345 and bob and no e-mail alias, bob is returned; with only
        // 12345, 12345; with no aliases, an empty string.
        return emailAliases.firstOrNull() ?: usernameAliases.firstOrNull() ?: aliases.firstOrNull() ?: ""
    }

    fun getDeviceId(): String {
        return CsgUtils.getUserDisplayName()
    }

    fun isEnabled(key: UserDetailsKey): Boolean {
        return privateStorage.getBoolean(key.privateKey)
    }

    fun getUserUid(): String {
        // The !! throws if no UID is stored.
        return privateStorage.getString(PrivateKey.USER_UID)!!
    }

    fun isErrorReportingEnabled(): Boolean {
        // Returns false whenever the application settings mode disables error reporting, whatever
        // the user's stored choice.
        return (privateStorageService.getApplicationSettingsMode().disableErrorReporting.not()
                && privateStorage.getBoolean(PrivateKey.ERROR_REPORTING_ENABLED))
    }

    fun isOnline(): Boolean {
        // The stored flag records going offline, so its inverse is the online state.
        return privateStorage.getBoolean(PrivateKey.OFFLINE_BY_USER).not()
    }

    fun isPinLockEnforced(): Boolean {
        return privateStorage.getBoolean(PrivateKey.PIN_LOCK_ENFORCED)
    }

    fun setEnabled(key: UserDetailsKey, enabled: Boolean) {
        privateStorage.setBoolean(key.privateKey, enabled)
        keyChanged.dispatch(key, enabled)
    }

    fun toggle(key: UserDetailsKey) {
        // Goes through setEnabled, so keyChanged fires for each flip.
        setEnabled(key, !isEnabled(key))
    }
}
