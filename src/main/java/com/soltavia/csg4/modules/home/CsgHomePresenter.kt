/*
 * Drives the home screen by turning share and backup-import intents, contact-picker results and
 * startup checks into changes on CsgHomeParameters, then notifying the attached observer.
 * handleShareIntent first stores the shared file URIs or text in fields and publishes a
 * contact-select intent, using request code 70 for files and 71 for text. onActivityResultData
 * later reads the chosen contact UIDs and sends that stored content from coroutines. Those
 * coroutines run on the injected IO dispatcher with a Job that clearObserver cancels, so
 * handleShareIntent must run before the matching result arrives.
 */
package com.soltavia.csg4.modules.home

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import com.cellcrypt.federal.R
import com.soltavia.csg4.CsgDispatchers
import com.soltavia.csg4.ConversationOperations
import com.soltavia.csg4.MediaOperations
import com.soltavia.csg4.NavigationIntents
import com.soltavia.csg4.modules.CsgActivityParameter
import com.soltavia.csg4.modules.base.CsgObserver
import com.soltavia.csg4.modules.base.CsgParameters
import com.soltavia.csg4.modules.base.CsgPresenter
import com.soltavia.csg4.modules.contact_select.CsgContactSelectActivity
import com.soltavia.csg4.modules.import_backup.CsgImportBackupActivity
import com.soltavia.csg4.modules.settings.preferences.media_quality.MediaQuality
import com.soltavia.csg4.services.attachment.FileOperations
import com.soltavia.csg4.services.contact.ContactService
import com.soltavia.csg4.services.permission.PermissionsService
import com.soltavia.csg4.services.user_details.UserDetails
import com.soltavia.csg4.services.user_details.UserDetailsKey
import com.soltavia.csg4.storage.GlobalKey
import com.soltavia.csg4.storage.GlobalStorage
import com.soltavia.csg4.storage.PrivateKey
import com.soltavia.csg4.storage.PrivateStorage
import com.soltavia.csg4.utils.CsgDialogUtils
import com.soltavia.csg4.utils.CsgUtils
import com.prireto.sc3.bluetooth.BluetoothService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.koin.core.KoinComponent
import org.koin.core.inject
import kotlin.coroutines.CoroutineContext

/**
 * CsgHomePresenter handles the events of the home screen
 * and is responsible of changing the data of the CsgHomeParameters
 * when an event occurs.
 */
class CsgHomePresenter(private val context: Context) : CsgPresenter<CsgHomeParameters>(), CoroutineScope, KoinComponent {

    private val dispatchers by inject<CsgDispatchers>()
    /**
     * Every launch in this presenter runs on the IO dispatcher with this single Job; once the Job
     * is cancelled, the scope is not rebuilt.
     */
    private val scopeContext: CoroutineContext = dispatchers.io + Job()
    internal val parameters = CsgHomeParameters()

    //UI triggered message parameters
    private var fileUris: List<Uri?> = emptyList()
    /**
     * Set by handleShareIntent for a TEXT share and reset to null inside the sending coroutine,
     * not when the result arrives.
     */
    private var pendingText: String? = null

    //Micro Injection
    private val conversationOperations by inject<ConversationOperations>()
    private val mediaOperations by inject<MediaOperations>()
    private val fileOperations by inject<FileOperations>()
    private val userDetails by inject<UserDetails>()
    private val privateStorage by inject<PrivateStorage>()
    private val contactService by inject<ContactService>()
    private val navigationIntents by inject<NavigationIntents>()
    private val permissionsService by inject<PermissionsService>()
    private val bluetoothService by inject<BluetoothService>()

    override fun getParameters(): CsgHomeParameters = parameters

    /**
     * Detaches the observer through the base class, then cancels the scope Job, which stops send
     * coroutines still running.
     */
    override fun clearObserver() {
        super.clearObserver()

        cancel()
    }

    /**
     * Handle the activity result
     */
    override fun onActivityResultData(requestCode: Int, resultCode: Int, intent: Intent) {
        // Results other than RESULT_OK, or without the contentKey extra, are ignored, and the
        // stored URIs or text stay until the next share replaces them.
        if (resultCode == Activity.RESULT_OK) {
            if (intent.hasExtra(CsgActivityParameter.contentKey)) {
                // hasExtra already passed, so extras is present; the entries are contact UIDs,
                // later resolved with getContactByUid.
                val destinationContacts = intent.extras!!.getCharSequenceArrayList(CsgActivityParameter.contentKey)!!

                when (requestCode) {
                    //File share request
                    70 -> {
                        if (fileUris.isNotEmpty()) {
                            //Share the file to the list of destination
                            for (fileUri in fileUris) {
                                // Launches one coroutine per file, and each sends that file to
                                // every destination; for example 2 files and 3 contacts give 2
                                // coroutines and up to 6 send calls, fewer if a UID has no
                                // contact, since continue skips it.
                                launch {
                                    mediaOperations.let {
                                        val uri = fileUri!!
                                        for (destination in destinationContacts) {
                                            val contact = it.contactService.getContactByUid(destination.toString()) ?: continue
                                            val conversationLink = it.conversationService.getConversationByContactId(contact.id)
                                            // The conversation id is passed as messageId;
                                            // forwarded files always use MediaQuality.Original
                                            // with archive set to false.
                                            val pendingAttachment = it.sendRequestFactory.createAttachmentRequest(uri = uri,
                                                    messageId = conversationLink.conversationId, mediaQuality = MediaQuality.Original, archive = false)

                                            //Send attachment
                                            it.messagingService.send(pendingAttachment)
                                        }
                                    }
                                }
                            }

                            // With exactly one destination, the presenter also opens that
                            // contact's screen; if the contact is not found, the early return
                            // skips the message and leaves fileUris uncleared.
                            if (destinationContacts.size == 1) {
                                //Only one destination
                                val contact = contactService.getContactByUid(destinationContacts[0].toString())

                                if (contact != null) {
                                    val intent = navigationIntents.createContactIntent(contact.id, context)
                                    context.startActivity(intent)
                                } else {
                                    return
                                }
                            }

                            // Set right after launching, so the message can appear before the send
                            // coroutines finish.
                            parameters.message = context.getString(R.string.attachments_forwarded)
                            parameters.notifyObserver()

                            //Clear data
                            fileUris = ArrayList()
                        }
                    }
                    else -> if (pendingText != null) {
                        // pendingText is read when the coroutine runs and cleared only after
                        // sendText returns; any request code other than 70 reaches this branch.
                        launch {
                            //Share the pending text to the list of destination
                            conversationOperations.sendText(listOf(pendingText!!), destinationContacts, context)

                            //Clear data
                            pendingText = null
                        }

                        // Published at once, while the text is still being sent in the background.
                        parameters.message = context.getString(R.string.messages_forwarded)
                        parameters.notifyObserver()
                    }
                }
            }
        }
    }

    override fun onResume() {
        // Re-read on every resume, so a CALL_HISTORY setting changed elsewhere shows or hides the
        // calls tab on return.
        parameters.callsTabVisible.value = userDetails.isEnabled(UserDetailsKey.CALL_HISTORY)
    }

    /**
     * Ask for battery optimization AND show error reporting
     * AND request permission needed for the application
     */
    override fun onPreCreate() {
        // The flag is cleared after the first prompt, so the battery optimization request runs at
        // most once while it stays false.
        if (GlobalStorage.getBoolean(GlobalKey.ASK_BATTERY_OPTIMIZATION)) {
            //Ask to disable Battery Optimization for this app.
            CsgUtils.disableBatteryOptimization(context)
            GlobalStorage.setBoolean(GlobalKey.ASK_BATTERY_OPTIMIZATION, false)
        }

        //Check if we need to request the crash error submission
        val userDetails = userDetails
        // The dialog is offered only when error reporting is not disabled and it has not yet been
        // shown; the flag is written before the dialog is published, so it is not shown again even
        // if it is dismissed.
        if (!userDetails.privateStorageService.getApplicationSettingsMode().disableErrorReporting
                && !userDetails.privateStorage.getBoolean(PrivateKey.ERROR_REPORTING_DIALOG_DISPLAYED)) {
            privateStorage.setBoolean(PrivateKey.ERROR_REPORTING_DIALOG_DISPLAYED, true)
            parameters.dialogBuilder = CsgDialogUtils.createInfoDialog(context, R.string.error_reporting, R.string.error_reporting_text)
            parameters.notifyObserver()
        }

        //Request Permissions
        val bluetoothPermission = getBluetoothPermissionKey()
        // POST_NOTIFICATIONS is a runtime permission from Android 13 (TIRAMISU) on, so it is
        // requested only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionsService.requestPermissions({ handlePermissionResult(it) },
                    Manifest.permission.POST_NOTIFICATIONS, bluetoothPermission, Manifest.permission.READ_PHONE_STATE)
        } else {
            permissionsService.requestPermissions({ handlePermissionResult(it) },
                    bluetoothPermission, Manifest.permission.READ_PHONE_STATE)
        }
    }

    /**
     * Handle the permission result
     */
    private fun handlePermissionResult(isGranted: Boolean) {
        // One boolean covers the whole requested set, and the message choice follows the same API
        // check as onPreCreate so it names what was actually asked.
        if (!isGranted) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                parameters.message = context.getString(R.string.permission_denied_phone_state_bluetooth_and_notifications)
            } else {
                parameters.message = context.getString(R.string.permission_denied_phone_state_and_bluetooth)
            }

            parameters.notifyObserver()
        }
    }

    /**
     * Get the Bluetooth permission needed depending on the android version
     */
    private fun getBluetoothPermissionKey(): String {
        // Evaluating the delegated property resolves the lazy Koin injection of BluetoothService
        // here, before permissions are requested.
        bluetoothService
        // BLUETOOTH_CONNECT applies from API 31 (S); older versions use the install-time BLUETOOTH
        // permission.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            Manifest.permission.BLUETOOTH_CONNECT
        } else {
            Manifest.permission.BLUETOOTH
        }
    }

    /**
     * Backs the CoroutineScope implementation, so launch and cancel in this class use
     * scopeContext.
     */
    override val coroutineContext: CoroutineContext
        get() = scopeContext

    /**
     * The observer is attached to parameters, so each notifyObserver call in this class reaches
     * it.
     */
    override fun attachObserver(observer: CsgObserver<CsgHomeParameters>) {
        parameters.attachObserver(observer)
    }

    /**
     * Handle Sharing intent
     */
    fun handleShareIntent(intent: Intent?) {
        // A null intent throws here, while an intent without extras is ignored.
        val extras = intent!!.extras ?: return

        if (extras.getBoolean("ATTACHMENT_SEND")) {
            // The disable_external_content resource flag turns off both sharing into the app and
            // backup import.
            if (!context.resources.getBoolean(R.bool.disable_external_content)) {
                //The intent launch a destination choice (70: file share, 71: text share)
                var requestCode: Int = 0

                // If SHARE_TYPE matches none of these, requestCode stays 0 and nothing is stored,
                // but the picker is still published.
                when (extras.getString("SHARE_TYPE")) {
                    "FILE" -> {
                        //Only one file is shared
                        fileUris = listOf(extras.getParcelable<Uri>("FILE_URI"))
                        requestCode = 70
                    }
                    "MULTIPLE_FILES" -> {
                        //Multiple files are shared
                        fileUris = extras.getParcelableArrayList<Uri>("FILE_URI")?.toList() ?: emptyList()
                        requestCode = 70
                    }
                    "TEXT" -> {
                        //Text is shared
                        pendingText = extras.getString("TEXT_PLAIN")
                        requestCode = 71
                    }
                }

                //Choose a destination to share the data
                val intentDestination = Intent(context, CsgContactSelectActivity::class.java)
                // pickerKey is set to false for this launch of the contact selector.
                intentDestination.putExtra(CsgActivityParameter.pickerKey, false)

                // The intent and request code reach the observer only through parameters; the
                // result then comes back to onActivityResultData with that code.
                parameters.intent = intentDestination
                parameters.requestCode = requestCode
                parameters.notifyObserver()
            }
        } else if (extras.getBoolean("IMPORT_SC3_DOCUMENT")) {
            if (!context.resources.getBoolean(R.bool.disable_external_content)) {
                val fileOperations = fileOperations
                val data = intent.data

                // The file is accepted only by the display name's suffix: "backup.scm" opens the
                // import screen, while "backup.zip" or a missing data URI gives the
                // invalid_backup_file message.
                if (data != null && fileOperations.getDisplayName(data).endsWith(".scm")) {
                    //Launch the import activity
                    parameters.intent = Intent(context, CsgImportBackupActivity::class.java)
                    parameters.intent!!.data = intent.data
                    parameters.notifyObserver()
                } else {
                    parameters.message = context.getString(R.string.invalid_backup_file)
                    parameters.notifyObserver()
                }
            }
        }
    }
}
