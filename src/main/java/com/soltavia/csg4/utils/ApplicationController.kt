/*
 * Drives the app's session lifecycle, with Koin supplying each service as a lazy field that is
 * created on first access. startApplicationComponents runs once under a lock: it checks the server
 * stack migration, opens the per-user database, runs the crypto migrations and then starts or
 * touches each service in a fixed order. logout and logoutAndClearData work the other way:
 * stopServices shuts down the call, connection and crypto parts, markRegistrationIncomplete clears
 * the registration flag and closes the database, files are deleted, and restartApplication
 * relaunches the launcher activity and ends the process. The per-activity checks applySecureFlag
 * and enforceRegistrationForActivity read global and private storage to set the secure window flag
 * or to force a logout.
 */
package com.soltavia.csg4.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Environment
import android.view.WindowManager
import com.cellcrypt.federal.R
import com.soltavia.csg4.CrashReporting
import com.soltavia.csg4.modules.onboarding.CsgGetStartedActivity
import com.soltavia.csg4.modules.sign_in.CsgSignInActivity
import com.soltavia.csg4.modules.sign_in.mic_permission.CsgMicPermissionActivity
import com.soltavia.csg4.modules.sign_up.CsgSignUpActivity
import com.soltavia.csg4.modules.sign_up_completed.CsgSignUpCompletedActivity
import com.soltavia.csg4.modules.splash.CsgStartupActivity
import com.soltavia.csg4.modules.welcome.CsgWelcomeActivity
import com.soltavia.csg4.services.app_details.ApplicationDetails
import com.soltavia.csg4.services.application.ApplicationEventHandler
import com.soltavia.csg4.services.application.KeepApplicationAliveService
import com.soltavia.csg4.services.mdm.MdmService
import com.soltavia.csg4.services.applock.PinLock
import com.soltavia.csg4.services.archiver.Archiver
import com.soltavia.csg4.services.attachment.FileCleaner
import com.soltavia.csg4.services.call.CallService
import com.soltavia.csg4.services.connection.ConnectionService
import com.soltavia.csg4.services.connection.NetworkService
import com.soltavia.csg4.services.contact.ContactService
import com.soltavia.csg4.services.crypto.CryptoService
import com.soltavia.csg4.services.crypto.CsgPostQuantumCryptoMigration
import com.soltavia.csg4.services.crypto.LegacyScoreAttachmentMigration
import com.soltavia.csg4.services.database.DBManager
import com.soltavia.csg4.services.message.MessageService
import com.soltavia.csg4.services.private_storage.LegacyPinningCertificatesLoader
import com.soltavia.csg4.services.purchase.PurchaseService
import com.soltavia.csg4.storage.CsgGlobalStorage
import com.soltavia.csg4.storage.GlobalKey
import com.soltavia.csg4.storage.PrivateKey
import com.soltavia.csg4.storage.PrivateStorage
import com.soltavia.csg4.vphone.VCoreInitialization
import com.prireto.sc3.contacts.ContactsAgent
import com.prireto.sc3.conversations.ConversationsAgent
import com.prireto.sc3.headset.HeadsetReceiver
import com.prireto.sc3.logging.Logger
import com.prireto.sc3.profile.UserCryptoDetails
import com.prireto.sc3.storage.migration.StackMigration
import com.prireto.sc3.webservices.messaging.MessageSyncManager
import me.leolin.shortcutbadger.ShortcutBadger
import org.koin.core.KoinComponent
import org.koin.core.inject
import java.io.File
import java.util.Collections
import java.util.Enumeration
import kotlin.system.exitProcess

/**
 * Controls the application lifecycle (start/stop)
 */
class ApplicationController : KoinComponent {

    var isReady: Boolean = false
    /**
     * Set only inside startApplicationComponents, right after the database opens, and this class
     * never sets it back to false because logout ends the process instead. It blocks a second
     * start and lets applySecureFlag act.
     */
    var isStarted: Boolean = false

    /**
     * A user certificate (PKCS12) for TLS, set from the advanced settings, is kept in the user's
     * database, so it and the revocation settings beside it apply while that database is open.
     */
    val isP12Enabled: Boolean get() = DBManager.initialized

    val applicationDetails by inject<ApplicationDetails>()

    private val applicationEventHandler by inject<ApplicationEventHandler>()

    private val archiver by inject<Archiver>()

    /**
     * The JVM name keeps the generated private getter from clashing with the explicit
     * getCallService() method below; the other renamed fields do the same for their own getX()
     * methods.
     */
    @get:JvmName("callServiceDelegate") private val callService by inject<CallService>()

    private val connectionService by inject<ConnectionService>()

    private val networkService by inject<NetworkService>()

    @get:JvmName("contextDelegate") private val context by inject<Context>()

    private val conversationsAgent by inject<ConversationsAgent>()

    private val contactService by inject<ContactService>()

    private val cryptoService by inject<CryptoService>()

    @get:JvmName("fileCleanerDelegate") private val fileCleaner by inject<FileCleaner>()

    @get:JvmName("globalStorageDelegate") private val globalStorage by inject<CsgGlobalStorage>()

    private val headsetReceiver by inject<HeadsetReceiver>()

    private val contactsAgent by inject<ContactsAgent>()

    private val keepAliveService by inject<KeepApplicationAliveService>()

    private val legacyScoreAttachmentMigration by inject<LegacyScoreAttachmentMigration>()

    private val mdmService by inject<MdmService>()

    private val messageService by inject<MessageService>()

    private val messageSyncManager by inject<MessageSyncManager>()

    private val pinLock by inject<PinLock>()

    @get:JvmName("privateStorageDelegate") private val privateStorage by inject<PrivateStorage>()

    val purchaseService by inject<PurchaseService>()

    @get:JvmName("userCryptoDetailsDelegate") private val userCryptoDetails by inject<UserCryptoDetails>()

    val crashReporting by inject<CrashReporting>()

    val vCoreInitialization by inject<VCoreInitialization>()

    /**
     * Sets or clears the secure window flag on the activity once the components are started
     */
    fun applySecureFlag(activity: Activity) {
        // Until startApplicationComponents has opened the database, the window flags are left as
        // they are.
        if (!isStarted) {
            return
        }

        try {
            // Either source is enough: a build resource of false with a PREVENT_SCREENSHOT setting
            // of true still sets FLAG_SECURE.
            val disableExternalContent = getContext().resources.getBoolean(R.bool.disable_external_content)
            val enablePreventScreenshot = getPrivateStorage().getBoolean(PrivateKey.PREVENT_SCREENSHOT)
            if (disableExternalContent || enablePreventScreenshot) {
                // Passing FLAG_SECURE as both value and mask turns on only that bit and leaves the
                // window's other flags as they were.
                activity.window.setFlags(
                        WindowManager.LayoutParams.FLAG_SECURE,
                        WindowManager.LayoutParams.FLAG_SECURE)
            } else {
                // Clearing matters when the user turns the setting off, because an earlier call
                // may have left the flag on this window.
                activity.window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
            }
        } catch (e: Exception) {
            // Any exception is only logged, and the activity keeps whatever flags it already had.
            Logger.logError(ApplicationController::class.java, "Unable to set secure flagon activity", e)
        }
    }

    /**
     * Activities allowed when unregistered
     */
    val unauthenticatedActivityClasses = listOf(
            CsgStartupActivity::class,
            CsgWelcomeActivity::class,
            CsgGetStartedActivity::class,
            CsgSignInActivity::class,
            CsgMicPermissionActivity::class,
            CsgSignUpActivity::class,
            CsgSignUpCompletedActivity::class
    )

    /**
     * Logouts the user if it is not registered and is trying to open something which is not an onboarding activity
     */
    fun enforceRegistrationForActivity(activity: Activity) {
        // This is true only when IS_REGISTER_COMPLETE reads false and the activity's exact class
        // is not in the list. Classes are compared by equality, so a subclass of a listed activity
        // does not match.
        val allowedWhenLoggedOut = !getGlobalStorage().getBoolean(GlobalKey.IS_REGISTER_COMPLETE) && unauthenticatedActivityClasses
                .none { activity::class.java == it.java }
        if (allowedWhenLoggedOut) {
            Logger.log(ApplicationController::class.java, "Logout automatically because register is not completed")
            // logout returns Nothing, so once this branch is taken the process restarts and the
            // caller never resumes.
            logout()
        }
    }

    /**
     * Returns the call service
     */
    fun getCallService(): CallService {
        return callService
    }

    /**
     * Returns the application context
     */
    fun getContext(): Context {
        return context
    }

    /**
     * Returns the file cleaner service
     */
    fun getFileCleaner(): FileCleaner {
        return fileCleaner
    }

    /**
     * Returns the application persistent storage
     */
    fun getGlobalStorage(): CsgGlobalStorage {
        return globalStorage
    }

    /**
     * Returns the private storage
     */
    fun getPrivateStorage(): PrivateStorage {
        return privateStorage
    }

    /**
     * Gets the cryptographic details for this device
     */
    fun getUserCryptoDetails(): UserCryptoDetails {
        return userCryptoDetails
    }

    /**
     * Starts the controlled components
     */
    fun startApplicationComponents() {
        // Locking on this makes a concurrent caller wait, and that caller then returns at the
        // isStarted check.
        synchronized(this) {
            // avoid double start
            if (isStarted) {
                return
            }
            Logger.log(ApplicationController::class.java, "Starting application components")

            // check stack migration
            Logger.log(ApplicationController::class.java, "Checking stack migration")
            // This instance is built before the database opens, because shouldMigrate needs only
            // API_URL from global storage. The same instance is passed later to runStackMigration.
            val stackMigration = StackMigration()
            val username = getGlobalStorage().getString(GlobalKey.USERNAME)
            val apiUrl = getGlobalStorage().getString(GlobalKey.API_URL)
            // API_URL must be set here, and USERNAME must also be set whenever a migration is due.
            if (stackMigration.shouldMigrate(apiUrl!!)) {
                stackMigration.migrateStack(username!!)
            }

            // open database
            Logger.log(ApplicationController::class.java, "Opening database")
            // If the database cannot be opened, this call restarts the app and does not return, so
            // isStarted becomes true only with an open database.
            openDatabaseOrLogout()
            isStarted = true

            // crash reporting
            Logger.log(ApplicationController::class.java, "Notifying crash reporting of config change")
            crashReporting.notifyConfigChanged()

            // post quantum migration if needed
            Logger.log(ApplicationController::class.java, "Executing post quantum migration (if necessary)")
            CsgPostQuantumCryptoMigration().migratePostQuantumCrypto()

            // start legacy attachment score migration
            Logger.log(ApplicationController::class.java, "Executing legacy score attachments migration")
            legacyScoreAttachmentMigration.start()

            // load crypto details
            Logger.log(ApplicationController::class.java, "Loading crypto keys")
            // Keys are loaded first and saved afterwards; saving relies on the database opened
            // above.
            getUserCryptoDetails().load()

            // persist crypto details
            Logger.log(ApplicationController::class.java, "Persisting crypto keys")
            getUserCryptoDetails().saveToDb()

            // reference private storage
            Logger.log(ApplicationController::class.java, "Referencing private storage")
            // The result is discarded because the call exists only to force the lazy field to
            // resolve at this point in the order.
            getPrivateStorage()

            // finish stack migration if needed
            Logger.log(ApplicationController::class.java, "Finishing stack migration")
            // Runs after the crypto details and private storage are in place, and writes session
            // values only when no SIP address is stored yet.
            runStackMigration(stackMigration)

            // initialize application event handler
            Logger.log(ApplicationController::class.java, "Initializing application event handler")
            applicationEventHandler.initialize()

            // initialize network service
            Logger.log(ApplicationController::class.java, "Initializing network service")
            networkService.registerCallbacks()

            // initialize connection service
            Logger.log(ApplicationController::class.java, "Initializing connection service")
            connectionService.startSetup()

            // initialize pin lock service
            Logger.log(ApplicationController::class.java, "Initializing pin lock")
            pinLock.initialize()

            // initialize archiver service
            Logger.log(ApplicationController::class.java, "Start archiver resend")
            archiver.startResend()

            // initialize conversations agent
            Logger.log(ApplicationController::class.java, "Initializing conversations agent")
            // the agent starts its service when it is created
            conversationsAgent

            // reference contacts agent
            Logger.log(ApplicationController::class.java, "Referencing contacts agent")
            // A bare reference evaluates the lazy delegate, so Koin creates the instance now
            // rather than on its first later use; the same applies to messageService and
            // messageSyncManager.
            contactsAgent

            // reference call service
            Logger.log(ApplicationController::class.java, "Referencing call service")
            val callService = getCallService()

            // initialize contact service
            Logger.log(ApplicationController::class.java, "Initializing contact service")
            contactService.downloadMissingProfilePictures()

            // reference message service
            Logger.log(ApplicationController::class.java, "Referencing message service")
            messageService

            // reference sync listener
            Logger.log(ApplicationController::class.java, "Referencing sync manager")
            messageSyncManager

            // initialize call service
            Logger.log(ApplicationController::class.java, "Initializing call service")
            getCallService()

            // initialize headset receiver service
            Logger.log(ApplicationController::class.java, "Initializing headset receiver")
            val intentFilter = IntentFilter(Intent.ACTION_HEADSET_PLUG)
            // The headset receiver is registered through the context that the receiver itself
            // holds, while the MDM receiver below uses this controller's injected context.
            headsetReceiver.contextLazy.value.registerReceiver(headsetReceiver, intentFilter)
            // changes of the MDM managed configuration reach only a receiver registered at run time
            context.registerReceiver(mdmService, IntentFilter(Intent.ACTION_APPLICATION_RESTRICTIONS_CHANGED))

            // start keep application alive service
            Logger.log(ApplicationController::class.java, "Initializing keep application alive service")
            // Runs last, after the connection and call services exist.
            keepAliveService.updateState()

            // Logs the stored identifiers, so they appear in the log each time the app starts.
            val uid = getPrivateStorage().getString(PrivateKey.USER_UID)
            val did = getPrivateStorage().getString(PrivateKey.USER_DID)
            Logger.log(ApplicationController::class.java, "Started components with UID=$uid DID=$did")
        }
    }

    /**
     * Stops application components and restarts the application
     */
    fun logout(): Nothing {
        Logger.log(ApplicationController::class.java, "Logout")

        // Services are stopped before markRegistrationIncomplete closes the database. This path
        // clears the PIN and the kill code, but it keeps the user crypto details and key store
        // entries that logoutAndClearData removes.
        stopServices()
        pinLock.clearPinLock()
        pinLock.clearKillCode()
        markRegistrationIncomplete()

        getFileCleaner().clearTemporaryFiles()
        getFileCleaner().clearAttachmentStartupFiles()
        getFileCleaner().clearAttachmentInputFiles()

        val context = getContext()
        // getDir creates the folder if it is missing, so the recursive delete always has a
        // directory to act on.
        context.getDir("sslcache", Context.MODE_PRIVATE).deleteRecursively()

        LegacyPinningCertificatesLoader().certificatesDir.deleteRecursively()

        // Because restartApplication never returns, logout is typed Nothing as well.
        restartApplication()
    }

    /**
     * Clears all user related data
     */
    fun logoutAndClearData() {
        Logger.log(ApplicationController::class.java, "Logout and clear data")

        // Crypto details are cleared before the services stop, and the rest of this method wipes
        // files and key store entries.
        getUserCryptoDetails().clear()
        stopServices()
        markRegistrationIncomplete()

        val context = getContext()
        // The external directories may be null when storage is unavailable, and then they are
        // skipped.
        context.getExternalFilesDir(null)?.deleteRecursively()
        context.externalCacheDir?.deleteRecursively()

        val externalDirectory: File = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        val directoryName = context.getString(R.string.default_attachment_directory)
        // Removes the attachment folder under the shared Pictures directory, whose name comes from
        // a string resource.
        File(externalDirectory, directoryName).deleteRecursively()

        // The parent of cacheDir is the app's data directory, so every folder under it is deleted,
        // including cache, files and databases.
        context.cacheDir.parentFile?.listFiles()?.forEach { it.deleteRecursively() }

        // Collections.list copies the aliases into a list first, so deleteEntry does not run while
        // the key store's own enumeration is being read.
        val keyStore: Enumeration<String> = CsgKeyStoreUtils.keyStore.aliases()
        for(alias in Collections.list(keyStore)) {
            CsgKeyStoreUtils.keyStore.deleteEntry(alias)
        }

        restartApplication()
    }

    /**
     * Removes the register completed flag and closes the database
     */
    fun markRegistrationIncomplete() {
        // The flag is written as the string "false" through putString, and
        // enforceRegistrationForActivity reads it back with getBoolean.
        getGlobalStorage().putString(GlobalKey.IS_REGISTER_COMPLETE, false.toString())
        // Once the database is closed, isP12Enabled reads false.
        DBManager.close()
    }

    /**
     * Open database or logout
     */
    fun openDatabaseOrLogout() {
        val username = getGlobalStorage().getString(GlobalKey.USERNAME)
        val apiUrl = getGlobalStorage().getString(GlobalKey.API_URL)

        // The database is opened only when it is not already open and both keys are present.
        if (!DBManager.initialized && username != null && apiUrl != null) {
            DBManager.openWithAlias(username, apiUrl)
        }

        // This catches both a missing USERNAME or API_URL and a failed open; restartApplication
        // then ends the process.
        if (!DBManager.initialized) {
            Logger.log(ApplicationController::class.java, "Logout because database is not loaded")
            markRegistrationIncomplete()
            restartApplication()
        }
    }

    /**
     * Restarts the application
     */
    fun restartApplication(): Nothing {
        try {
            // Resets the launcher badge to 0. Any exception, for example from a launcher without
            // badge support, is caught so the restart still goes ahead.
            ShortcutBadger.applyCountOrThrow(getContext(), 0)
        } catch (e: Exception) {
            e.message
        }
        val packageManager = getContext().packageManager
        val intent = packageManager.getLaunchIntentForPackage(getContext().packageName)
        // This requires the package to declare a launcher activity, since
        // getLaunchIntentForPackage gives null otherwise.
        val componentName = intent!!.component
        // makeRestartActivityTask builds an intent that clears the existing task and starts the
        // launcher activity as its new root.
        val mainIntent = Intent.makeRestartActivityTask(componentName)
        getContext().startActivity(mainIntent)
        // The process is killed right after the activity is requested, so the relaunched app
        // starts with fresh state in a new process.
        exitProcess(0)
    }

    /**
     * Stores the migration stack session when stack migration is enabled and no SIP address is set
     */
    fun runStackMigration(stackMigration: StackMigration) {
        // The session is filled in only when the build resource allows migration and SIP_ADDRESS
        // is null or blank; a stored value of "  " counts as missing.
        val shouldMigrate = stackMigration.context.resources.getBoolean(R.bool.should_migrate_stack)
        val sipAddress = stackMigration.privateStorage.getString(PrivateKey.SIP_ADDRESS)
        val hasStack = !sipAddress.isNullOrBlank()
        if (shouldMigrate && !hasStack) {
            // A fresh StackMigration instance provides the context and storage for writing, and
            // every value comes from resources or assets.
            val sessionMigration = StackMigration()
            val apiVersion = sessionMigration.context.getString(R.string.migration_api_version)
            val vaultUrl = sessionMigration.context.getString(R.string.migration_vault_url)
            val auxUrl = sessionMigration.context.getString(R.string.migration_aux_url)
            val sipUrl = sessionMigration.context.getString(R.string.migration_sip_url)
            // turnConfigJson is called twice, so DEFAULT_TURN and TURN each receive the result of
            // a separate call.
            var defaultTurn = sessionMigration.turnConfigJson()
            val turnEnabled = sessionMigration.context.resources.getBoolean(R.bool.migration_turn_enabled).toString()
            sessionMigration.privateStorage.setString(PrivateKey.API_VERSION, apiVersion)
            sessionMigration.privateStorage.setString(PrivateKey.DEFAULT_TURN, defaultTurn)
            sessionMigration.privateStorage.setString(PrivateKey.TURN, sessionMigration.turnConfigJson())
            sessionMigration.privateStorage.setString(PrivateKey.TURN_ENABLED, turnEnabled)
            // DEFAULT_STUN_SERVERS is written as null, in contrast to the other keys, which
            // receive resource values.
            sessionMigration.privateStorage.setString(PrivateKey.DEFAULT_STUN_SERVERS, null)
            // api certificate
            val apiCertIS = sessionMigration.context.resources.assets.open("api-migration-certificate.pem")
            val apiCert = String(apiCertIS.readBytes())
            sessionMigration.privateStorageService.storage.setString(PrivateKey.API_CERTIFICATE, apiCert)
            // vault certificate
            val vaultCertIS = sessionMigration.context.resources.assets.open("vault-migration-certificate.pem")
            val vaultCert = String(vaultCertIS.readBytes())
            sessionMigration.privateStorageService.storage.setString(PrivateKey.VAULT_CERTIFICATE, vaultCert)
            val auxCertIS = sessionMigration.context.resources.assets.open("aux-migration-certificate.pem")
            val auxCert = String(auxCertIS.readBytes())
            sessionMigration.privateStorageService.storage.setString(PrivateKey.AUX_CERTIFICATE, auxCert)
            val sipCertIS = sessionMigration.context.resources.assets.open("sip-migration-certificate.pem")
            val sipCert = String(sipCertIS.readBytes())
            sessionMigration.privateStorageService.storage.setString(PrivateKey.SIP_CERT, sipCert)
            sessionMigration.privateStorageService.storage.setString(PrivateKey.VAULT_URL, vaultUrl)
            sessionMigration.privateStorageService.storage.setString(PrivateKey.AUX_URL, auxUrl)
            // SIP_ADDRESS is the last key written, so if it is set, a later run finds hasStack
            // true and skips this block.
            sessionMigration.privateStorageService.storage.setString(PrivateKey.SIP_ADDRESS, sipUrl)
            Logger.log(StackMigration::class.java, "Stack migration: session updated")
        }
    }

    /**
     * Stops all controlled components before a logout
     */
    fun stopServices() {
        // The call service is destroyed first, then the connection is suspended, and then the
        // crypto core is closed if one exists.
        callService.destroy()
        connectionService.suspendAndRestart()
        cryptoService.core?.close()
        vCoreInitialization.apply {
            // The job is cancelled and then set to null, so the next stop finds no job and does
            // nothing.
            loopJob?.cancel()
            loopJob = null
        }
    }
}
