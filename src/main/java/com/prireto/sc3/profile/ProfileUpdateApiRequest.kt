/*
 * Handles the server's reply to a profile update whose listener is a UserProfileUpdater. A failed
 * request or an empty body fires the sign-in failure callback. A parsed reply fires the success
 * callback first. It is then written to private and global storage, and gateway, archiver and
 * support contacts are brought in line with it. App settings are applied next. Last, the error
 * callback fires as the completion signal, and profile updates go to contacts if the names or
 * aliases changed.
 */
package com.prireto.sc3.profile

import callbacks.ActionClickListener
import android.content.Context
import android.os.Handler
import android.text.TextUtils
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.VolleyError
import com.cellcrypt.federal.R
import com.soltavia.csg4.modules.settings.advanced.tls.certificate_validation.ApiCertificateStatusChecking
import com.soltavia.csg4.services.app_settings.ApplicationSettingsMode
import com.soltavia.csg4.services.contact.CsgContactOrigin
import com.soltavia.csg4.services.support.SupportContactRepository
import com.soltavia.csg4.services.user_details.UserDetails
import com.soltavia.csg4.storage.GlobalKey
import com.soltavia.csg4.storage.PrivateKey
import com.soltavia.csg4.storage.PrivateStorage
import com.google.gson.Gson
import com.prireto.sc3.MainApplication
import com.prireto.sc3.contacts.ContactsAgent
import com.prireto.sc3.conversations.ConversationsAgent
import com.prireto.sc3.eventbus.events.contacts.OnUserProfileDetailsReceived
import com.prireto.sc3.factories.UidFactory
import com.prireto.sc3.identifiers.ContactUid
import com.prireto.sc3.logging.Logger
import com.prireto.sc3.storage.StorageAgent
import com.prireto.sc3.storage.dao.DbContactStatus
import com.prireto.sc3.utils.ArchiverUtils
import com.prireto.sc3.utils.Utils
import com.prireto.sc3.webservices.NetworkFunctions
import de.greenrobot.event.EventBus
import org.koin.java.KoinJavaComponent
import java.io.UnsupportedEncodingException
import kotlin.math.max
import kotlin.math.min

/**
 * Serves as both the Volley success and error listener. Both handlers cast listener to
 * UserProfileUpdater, so any other listener type fails with a ClassCastException.
 */
@Deprecated("")
class ProfileUpdateApiRequest(
    val firstName: String,
    val lastName: String,
    val requestQueue: RequestQueue,
    val outgoingId: String,
    val gson: Gson,
    val listener: ProfileUpdateListener
) : Response.ErrorListener, Response.Listener<String?> {

    /**
     * The log message is taken from the UTF-8 body of the network response. The default text stays
     * when the error, its response or its data is null. Reporting sign-in failure makes
     * requestProfileUpdate resume with false.
     */
    override fun onErrorResponse(error: VolleyError?) {
        var errorMessage = "Unknow error"
        if (error != null) {
            try {
                val networkResponse = error.networkResponse
                if (networkResponse != null) {
                    val data = networkResponse.data
                    if (data != null) {
                        errorMessage = String(data, charset("utf-8"))
                    }
                }
            } catch (e: UnsupportedEncodingException) {
                // keep the default message
            }
        }
        Logger.log(this.javaClass, "Error response: $errorMessage")
        (listener as UserProfileUpdater).invokeSignInFailureCallback()
    }

    override fun onResponse(response: String?) {

        // A null or empty body counts as sign-in failure and returns before gson parses anything.
        if (TextUtils.isEmpty(response as String?)) {
            Logger.log(this.javaClass, "[PROFILE UPDATE] Empty response from server")
            (listener as UserProfileUpdater).invokeSignInFailureCallback()
            return
        }

        val profileResponse =
            gson.fromJson(response, ProfileUpdateListener.ProfileResponseModel::class.java)

        val userProfileUpdater = listener as UserProfileUpdater
        Logger.log(userProfileUpdater.javaClass, "[PROFILE UPDATE] Successful response from server")
        // The success callback is cleared right after it runs, so it fires at most once per
        // installation. In requestProfileUpdate it runs the caller's task, which happens before
        // any of the reply is stored below.
        userProfileUpdater.successCallback.let {
            it?.run()
            userProfileUpdater.successCallback = null
        }

        var someSettingsHaveChanged = false

        val currentFirstName: String? =
            userProfileUpdater.privateStorage.getString(PrivateKey.USER_FIRST_NAME)
        val currentLastName: String? =
            userProfileUpdater.privateStorage.getString(PrivateKey.USER_LAST_NAME)

        // Because && binds tighter than ||, a name counts as changed only when a stored value
        // exists and differs. For example, a stored first name "Ann" with "Anna" in the reply sets
        // the flag, while a null stored name never does. Aliases are compared only when neither
        // name changed.
        if (currentFirstName != null && currentFirstName != profileResponse.firstName || currentLastName != null && currentLastName != profileResponse.lastName) {
            someSettingsHaveChanged = true
        } else {
            val currentAliasList = KoinJavaComponent.get(UserDetails::class.java).getAliases()
            if (!Utils.haveSameElements(profileResponse.aliases.asList(), currentAliasList.asList())) {
                someSettingsHaveChanged = true
            }
        }

        // The stored names, caller id, aliases and devices are overwritten only after the
        // comparison above has read the old values.
        userProfileUpdater.privateStorage.setString(
            PrivateKey.USER_FIRST_NAME, profileResponse.firstName
        )
        userProfileUpdater.privateStorage.setString(
            PrivateKey.USER_LAST_NAME, profileResponse.lastName
        )
        userProfileUpdater.privateStorage.setString(
            PrivateKey.USER_OUTGOING_ID, profileResponse.defaultCallerId
        )
        userProfileUpdater.privateStorage.setString(PrivateKey.ALIAS_LIST, NetworkFunctions.gson.toJson(profileResponse.aliases))

        userProfileUpdater.globalStorage.putString(
            GlobalKey.USER_DEVICES,
            NetworkFunctions.gson.toJson(profileResponse.devices)
        )

        val ecsGatewayUsers = profileResponse.ecsGatewayUsers
        // Only the first gateway user is used. Under the group manager's lock, a contact that is
        // missing or marked removed is fetched or created, set to state 64 and sent a key
        // exchange. An existing active contact is left as it is.
        if (ecsGatewayUsers != null && ecsGatewayUsers.size > 0) {
            val groupManager = userProfileUpdater.groupManager
            val legacyGroupUser = ecsGatewayUsers[0]
            synchronized(groupManager) {
                val alias = legacyGroupUser.alias
                val uid = UidFactory.create(legacyGroupUser.uid)
                val contact = groupManager.contactRepository.getContactByUuid(legacyGroupUser.uid)
                if (contact == null || DbContactStatus.isRemoved(contact.contactStatus)) {
                    val groupContact = groupManager.contactsAgent.getOrCreateContact(uid, alias)!!
                    groupManager.contactRepository.setContactState(groupContact, 64)
                    Logger.log(groupManager.javaClass, "KX Spam 8")
                    groupManager.conversationsAgent.sendKeyExchange(groupContact)
                }
            }
        } else {
            // With no gateway user in the response, every gateway contact is set to status 256
            // (removed).
            userProfileUpdater.groupManager.contactRepository.getAllEcsControlContacts().forEach {
                userProfileUpdater.groupManager.contactRepository.setContactState(
                    it,
                    256
                )
            }
        }

        // The application context is used when no activity is current. Here it is needed only to
        // read the support_archiving flag.
        var context: Context? = MainApplication.currentActivity
        if (context == null) {
            context = MainApplication.context
        }

        val archiverUsers = profileResponse.archiverUsers
        if (archiverUsers != null && archiverUsers.size > 0) {
            val archiverUser = archiverUsers[0]
            // The archiver is handled only when the first entry has a non-blank fingerprint, uid
            // and alias and the resources enable archiving.
            if (archiverUser != null && archiverUser.fingerprint != null && !archiverUser.fingerprint.trim { it <= ' ' }
                    .isEmpty() &&
                archiverUser.uid != null && !archiverUser.uid.trim { it <= ' ' }.isEmpty() &&
                archiverUser.alias != null && !archiverUser.alias.trim { it <= ' ' }.isEmpty() &&
                context!!.resources.getBoolean(R.bool.support_archiving)
            ) {
                val fingerprint = archiverUser.fingerprint
                val uid = archiverUser.uid
                val alias = archiverUser.alias

                val privateStorage: PrivateStorage = KoinJavaComponent.get(PrivateStorage::class.java)
                if (fingerprint != null && uid != null && alias != null) {
                    // When none of the fingerprint, id or alias is stored yet, the reply's values
                    // are saved untrimmed. A contact for the uid is then looked up or created with
                    // origin LOCAL_CREATION, and a key exchange is sent to it.
                    if (ArchiverUtils.getArchiverFingerprint() == null
                        && ArchiverUtils.getArchiverId() == null
                        && privateStorage.getString(PrivateKey.ARCHIVER_CONTACT_ALIAS) == null
                    ) {
                        // Looks like this is the first time we initialized the app. So
                        // automatically save the Archiver authentication details.
                        Handler().postDelayed(ActionClickListener, 3000L)
                        privateStorage.setString(PrivateKey.ARCHIVER_CONTACT_FINGERPRINT, fingerprint)
                        privateStorage.setString(PrivateKey.ARCHIVER_CONTACT_UID, uid)
                        privateStorage.setString(PrivateKey.ARCHIVER_CONTACT_ALIAS, alias)

                        var archiverContact =
                            KoinJavaComponent.get(StorageAgent::class.java).contactRepository.getContactByUuid(uid)

                        if (archiverContact == null) {
                            archiverContact = KoinJavaComponent.get(StorageAgent::class.java).contactRepository.createContact(
                                uid, alias, null,
                                1, CsgContactOrigin.LOCAL_CREATION
                            )
                        }
                        if (archiverContact != null) {

                            Logger.log(ArchiverUtils::class.java, "KX Spam 6")
                            KoinJavaComponent.get(ConversationsAgent::class.java).sendKeyExchange(archiverContact)

                        }
                    } else {
                        // Looks like the user is already initialized. So check that none of the
                        // crypto details have changed for the same UID.
                        if (!ArchiverUtils.getArchiverFingerprint().equals(fingerprint.trim { it <= ' ' })
                            || !ArchiverUtils.getArchiverId().equals(
                                uid.trim { it <= ' ' }) || !privateStorage.getString(
                                PrivateKey.ARCHIVER_CONTACT_ALIAS
                            ).equals(alias.trim { it <= ' ' })
                        ) {
                            // This is reached when any stored value differs from the trimmed value
                            // in the reply, whether fingerprint, id or alias.
                            ArchiverUtils.handleArchiverKeyChanged()
                        }
                    }
                }
            }
        }

        val supportContacts = profileResponse.supportContacts
        // A null or empty list clears the stored support contact uid. Otherwise only the first
        // entry is passed to the repository.
        if (supportContacts.isNullOrEmpty()) {
            KoinJavaComponent.get(SupportContactRepository::class.java).privateStorage.setString(
                PrivateKey.SUPPORT_CONTACT_UID,
                null
            )
        } else {
            val supportContactRepository: SupportContactRepository =
                KoinJavaComponent.get(SupportContactRepository::class.java)

            val contactResponse = supportContacts[0]
            supportContactRepository.safeCreateSupportContactFromResponse(contactResponse)
        }


        val appSettingsDto = profileResponse.appSettings

        val settingsUpdater = userProfileUpdater.settingsUpdater

        // Settings are applied only when the reply includes them.
        appSettingsDto?.also { appSettings ->

            val apiCertificateStatusChecking =
                ApiCertificateStatusChecking.fromValue(appSettings.certificateRevocationCheck.orEmpty())
            var sipRegisterTime = appSettings.registerInterval
            // A blank mode and a mode that matches no enum value both resolve to DEFAULT, so the
            // stored mode name is always one of the enum names.
            val mode = appSettings.mode?.takeIf { it.isNotBlank() }?.trim()
            var appSettingsMode = ApplicationSettingsMode.values()
                .find { it.value == mode }
                ?: ApplicationSettingsMode.DEFAULT

            val callTimeout = appSettings.callTimeout

            with(settingsUpdater.privateStorage) {
                // Each call timeout bound is stored as a string, or as null when the reply lacks
                // it.
                storage.setString(
                    PrivateKey.API_MIN_INACTIVE_CALL_TIMEOUT,
                    callTimeout?.minValue?.toString()
                )
                storage.setString(
                    PrivateKey.API_MAX_INACTIVE_CALL_TIMEOUT,
                    callTimeout?.maxValue?.toString()
                )
                storage.setString(
                    PrivateKey.API_DEFAULT_INACTIVE_CALL_TIMEOUT,
                    callTimeout?.defaultValue?.toString()
                )

                val isUserChoiceWithingBounds =
                    this.getApiMinInactiveCallTimeout() <= this.getInactiveCallTimeout()
                            && this.getInactiveCallTimeout() <= this.getApiMaxInactiveCallTimeout()

                // The user's choice is clamped into the server bounds. With min 30, max 300 and a
                // choice of 10, max(30,10)=30 and min(300,30)=30. A choice of 500 becomes 300.
                if (!isUserChoiceWithingBounds) {
                    // Recalculate user inactive call timeout preference.
                    val calculatedUserChoice = min(
                        this.getApiMaxInactiveCallTimeout(),
                        max(
                            this.getApiMinInactiveCallTimeout(),
                            this.getInactiveCallTimeout()
                        )
                    )
                    this.storage.setInt(PrivateKey.INACTIVE_CALL_TIMEOUT, calculatedUserChoice)
                }

                this.storage.setString(
                    PrivateKey.CERTIFICATE_REVOCATION_CHECK,
                    apiCertificateStatusChecking.value
                )


                // A register interval of zero or less falls back to the SIP re-register time from
                // the account configuration.
                if (sipRegisterTime <= 0) {
                    sipRegisterTime =
                        this.vphoneConfigurationBuilder.accountConfiguration.getSipReRegisterTime()
                }
                storage.setInt(PrivateKey.SIP_RE_REGISTER_TIME, sipRegisterTime)
                storage.setValue(PrivateKey.APPLICATION_SETTINGS_MODE, appSettingsMode.name)

                // This runs after all the settings above have been stored.
                settingsUpdater.crashReporting.updateFromSettings()
            }
        }

        Logger.log(userProfileUpdater.javaClass, profileResponse.toString())

        EventBus.getDefault().post(OnUserProfileDetailsReceived())
        userProfileUpdater.userDetails.enabledChanged.dispatch(true)
        // The error callback doubles as the completion signal: in requestProfileUpdate it resumes
        // the coroutine with true. It and the sign-in failure callback are then both cleared, so
        // neither is invoked again through these fields.
        userProfileUpdater.errorCallback.let {
            if (it != null) {
                Logger.log(
                    userProfileUpdater.javaClass, "[PROFILE UPDATE] Calling sign in callback from successful response"
                )
                it.run()
                userProfileUpdater.errorCallback = null
                userProfileUpdater.signInFailureCallback = null
            }
        }
        // Contacts receive profile updates only when the name or alias comparison flagged a
        // change.
        if (someSettingsHaveChanged) {
            val csgContactsAgent: ContactsAgent = KoinJavaComponent.get(ContactsAgent::class.java)
            csgContactsAgent.sendProfileUpdates()
            Logger.log(userProfileUpdater.javaClass, "[PROFILE UPDATE] Sending profile updates to contacts")
        }
    }
}
