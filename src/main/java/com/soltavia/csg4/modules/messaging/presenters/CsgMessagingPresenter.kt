/*
 * Runs the chat screen for one contact or group: it forwards user actions to messaging,
 * attachment, call and contact services and posts the results to a shared CsgMessagingParameters
 * that the view observes. Audio, selection, scroll and list work is handed to injected
 * sub-presenters, whose parameter objects are wrapped into that shared parameters object. Work
 * launched without a dispatcher runs on one private thread, while opening files, the camera and
 * calls run on the io dispatcher. Listeners registered in init are removed in clearObserver, which
 * must be the last call, since it ends the scope's job and closes the thread once running work
 * finishes.
 */
package com.soltavia.csg4.modules.messaging.presenters

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.cellcrypt.federal.R
import com.soltavia.csg4.CommonStrings
import com.soltavia.csg4.CommonValidations
import com.soltavia.csg4.CsgDispatchers
import com.soltavia.csg4.CsgListExtender
import com.soltavia.csg4.MediaOperations
import com.soltavia.csg4.NavigationIntents
import com.soltavia.csg4.isEmptyOrBlank
import com.soltavia.csg4.modules.CsgActivityParameter
import com.soltavia.csg4.modules.base.CsgObserver
import com.soltavia.csg4.modules.base.CsgPresenter
import com.soltavia.csg4.modules.contact_profile.CsgContactProfileActivity
import com.soltavia.csg4.modules.group_profile.CsgGroupProfileActivity
import com.soltavia.csg4.modules.messaging.CsgAttachmentProgressExtension
import com.soltavia.csg4.modules.messaging.CsgAttachmentSelectType
import com.soltavia.csg4.modules.messaging.CsgDateTagExtension
import com.soltavia.csg4.modules.messaging.CsgMessageGroupExtension
import com.soltavia.csg4.modules.messaging.CsgMessagingRecordTouchEvent
import com.soltavia.csg4.modules.messaging.CsgMessagingRecordTouchEventLocation
import com.soltavia.csg4.modules.messaging.CsgMessagingRecordTouchEventType
import com.soltavia.csg4.modules.messaging.CsgNewMessageTagExtension
import com.soltavia.csg4.modules.messaging.CsgPopulateMemberDataExtension
import com.soltavia.csg4.modules.messaging.MessagingListDataSource
import com.soltavia.csg4.modules.messaging.helpers.MessagingIntentCreator
import com.soltavia.csg4.modules.messaging.parameters.CsgMessagingParameters
import com.soltavia.csg4.modules.settings.preferences.media_quality.MediaQuality
import com.soltavia.csg4.services.applock.PinLock
import com.soltavia.csg4.services.attachment.AttachmentProcessor
import com.soltavia.csg4.services.attachment.AttachmentService
import com.soltavia.csg4.services.attachment.CsgAttachment
import com.soltavia.csg4.services.attachment.FileCleaner
import com.soltavia.csg4.services.attachment.ImageOperations
import com.soltavia.csg4.services.attachment.OpenAttachmentResult
import com.soltavia.csg4.services.attachment.VideoOperations
import com.soltavia.csg4.services.call.CallService
import com.soltavia.csg4.services.call.CsgStartCallResponse
import com.soltavia.csg4.services.connection.ConnectionService
import com.soltavia.csg4.services.connection.ConnectionStatus
import com.soltavia.csg4.services.contact.ContactService
import com.soltavia.csg4.services.contact.CsgContact
import com.soltavia.csg4.services.conversation.ConversationService
import com.soltavia.csg4.services.conversation.CsgConversationEvent
import com.soltavia.csg4.services.crypto.LegacyScoreAttachmentMigration
import com.soltavia.csg4.services.database.DBManager
import com.soltavia.csg4.services.message.CsgMessageItemEvent
import com.soltavia.csg4.services.messaging.MessagingService
import com.soltavia.csg4.services.messaging.dto.CsgAttachmentMessage
import com.soltavia.csg4.services.messaging.dto.CsgConversationItem
import com.soltavia.csg4.services.messaging.dto.CsgGroupMemberData
import com.soltavia.csg4.services.messaging.dto.CsgMessage
import com.soltavia.csg4.services.messaging.dto.CsgTextMessageDTO
import com.soltavia.csg4.services.messaging.loader.CsgGroupMemberDataLoader
import com.soltavia.csg4.services.messaging.send.request.SendRequestFactory
import com.soltavia.csg4.services.permission.PermissionsService
import com.soltavia.csg4.services.user_details.UserDetails
import com.soltavia.csg4.services.user_details.UserDetailsKey
import com.soltavia.csg4.storage.PrivateStorage
import com.soltavia.csg4.utils.CsgDialogUtils
import com.prireto.sc3.commons.ProximityType
import com.prireto.sc3.groups.GroupDirectionEnum
import com.prireto.sc3.headset.HeadsetReceiver
import com.prireto.sc3.logging.Logger
import com.prireto.sc3.modules.group_profile.service.GroupService
import com.prireto.sc3.modules.messaging.MessageType
import com.prireto.sc3.storage.dao.DbAttachmentStatus
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.Closeable
import kotlin.coroutines.ContinuationInterceptor
import org.koin.core.KoinComponent
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

/**
 * conversationId is a contact id: it looks up both the contact and, through
 * getConversationByContactId, the conversation. Construction throws if no contact exists for it.
 */
class CsgMessagingPresenter(
        private val conversationId: Long,
        val context: Context
) : CsgPresenter<CsgMessagingParameters>(), CoroutineScope, KoinComponent {

    companion object {
        const val INITIAL_STATE = 0
    }

    val dispatchers: CsgDispatchers by inject()
    /**
     * Reads dispatchers during construction, so that injection resolves here. The plain Job() is a
     * CompletableJob, which clearObserver relies on when it completes the job instead of
     * cancelling it.
     */
    override val coroutineContext = dispatchers.newSingleThreadDispatcher("CsgMessagingPresenter") + Job()
    private val strings: CommonStrings by inject()
    val pinLock: PinLock by inject()
    private val conversationService: ConversationService by inject()
    private val callService: CallService by inject()
    val permissionsService: PermissionsService by inject()
    internal val messagingService: MessagingService by inject()
    val sendRequestFactory: SendRequestFactory by inject()
    val imageOperations: ImageOperations by inject()
    private val videoOperations: VideoOperations by inject()
    val connectionService: ConnectionService by inject()
    val contactService: ContactService by inject()
    private val navigationIntents: NavigationIntents by inject()
    val groupService: GroupService by inject()
    val userDetails: UserDetails by inject()
    private val commonValidations: CommonValidations by inject()
    val attachmentService: AttachmentService by inject()
    val mediaOperations: MediaOperations by inject()
    val intentCreator: MessagingIntentCreator by inject()
    private val fileCleaner: FileCleaner by inject()
    private val headsetReceiver: HeadsetReceiver by inject()
    private val attachmentMigration: LegacyScoreAttachmentMigration by inject()
    val attachmentProcessor: AttachmentProcessor by inject()
    // The quality dialog stores the chosen image quality here
    val appPreferences: Lazy<PrivateStorage> = inject()

    /**
     * Each sub-presenter is built on first access, with the conversation id or conversation as
     * parameters, so conversation must be set before any of them is first read.
     */
    val audioPresenter: AudioMessagingPresenter by inject { parametersOf(conversation.id, context) }
    val selectionPresenter: MessagingSelectionPresenter by inject { parametersOf(conversation.id, context, coroutineContext) }
    val listDataSource: MessagingListDataSource by inject { parametersOf(conversation.id) }
    val scrollPresenter: MessagingScrollPresenter by inject { parametersOf(conversation, coroutineContext) }

    /**
     * Replaced by onContactUpdated. Everything derived from it, such as the listeners keyed by
     * contact.uid and the extension list, is captured once at construction.
     */
    var contact: CsgContact = contactService.getContactById(conversationId)!!
        private set

    var conversationItems: List<CsgConversationItem> = emptyList()
    var takenPictureUri: Uri? = null
    private val conversation = conversationService.getConversationByContactId(conversationId)
    private val populateMemberDataExtension = CsgPopulateMemberDataExtension()
    /**
     * The extensions are, in order: attachment progress, new-message tag, date tag, member data
     * (groups only), then message grouping. The member data extension is added empty, and the
     * coroutine in init fills its maps.
     */
    val listExtender = CsgListExtender<CsgConversationItem>(
            mutableListOf(
                    CsgAttachmentProgressExtension(),
                    CsgNewMessageTagExtension(),
                    CsgDateTagExtension()
            ).apply {
                if (contact.isGroup) {
                    add(populateMemberDataExtension)
                }

                add(CsgMessageGroupExtension(contact.isGroup))
            }
    )

    /**
     * Replaced as a whole by each handleAttachmentResult call. configureQualityDialog always
     * previews the first entry.
     */
    val pendingQualityDialogs = mutableListOf<AttachmentProcessor.ItemResult.NeedToShowQualityDialog>()
    /**
     * Created by showQualityDialog. configureQualityDialog asserts it is non-null, so a preview
     * must not be requested before a dialog has been shown.
     */
    private var qualityDialog: CsgMessagingParameters.QualityDialog? = null
    // The same instances are removed in clearObserver
    private val connectionStatusListener = CsgMessagingPresenterConnectionStatus(this)
    private val contactUidListener = CsgMessagingPresenterContactUpdated(this)
    private val headsetStateListener = CsgMessagingPresenterHeadsetState(this)
    /**
     * The function reads the property only when called, so declaring the property below it works.
     */
    override fun getParameters(): CsgMessagingParameters = parameters
    /**
     * Initializing this property forces creation of the audio, scroll and selection presenters.
     * Its position after conversation keeps their parameter lambdas from reading an uninitialized
     * field.
     */
    private val parameters = CsgMessagingParameters(
            audioPresenter.parameters,
            scrollPresenter.scrollParameters,
            selectionPresenter.selectionParameters
    )


    /**
     * Runs after every property above has been initialized, so the sub-presenters and listener
     * objects already exist when they are wired here.
     */
    init {
        Logger.log(CsgMessagingPresenter::class.java, "Initializing MessagingPresenter")

        listDataSource.onMessagesChanged = CsgMessagingPresenterListUpdated(this)
        // A scroll near the top asks for more history. The fetch is launched on this presenter's
        // thread rather than the caller's.
        scrollPresenter.fetchMoreRequestListener = {
            launch { fetchOlderMessages() }
        }
        selectionPresenter.itemUpdateRequestListener = CsgMessagingPresenterItemsUpdated(this)
        selectionPresenter.bottomContainerVisibilityRequestListener = CsgMessagingPresenterVisibilityChanged(this)
        audioPresenter.bottomContainerVisibilityRequestListener = CsgMessagingPresenterBottomContainer(this)
        contactService.addUidListener(contact.uid, contactUidListener)
        headsetReceiver.registrator.addListener(headsetStateListener)
        connectionService.observeStatus(connectionStatusListener)

        parameters.securityInfo.postValue(contact.securityInfo)
        refreshContactViews()
        updateBottomContainer()

        // Member data is loaded before the initial messages in the same coroutine. That way the
        // member data extension already has its maps when the first list is built. For one-to-one
        // chats only the messages are loaded.
        launch {
            if (contact.isGroup) {
                populateMemberDataExtension.memberDataById =
                        CsgGroupMemberDataLoader(DBManager.daoSession!!.database, contact.uid)
                                .queryAll()
                                .associate { it.first to it.second }

                contact.let {
                    // Fallback member data built from the group contact itself.
                    populateMemberDataExtension.defaultMemberData = CsgGroupMemberData(it.title, it.displayName, it.photo, it.isGroup)
                }
            }

            listDataSource.loadInitialMessages()
        }

        if (contact.isGroup) {
            // Member listing runs separately and its result is not used here, so a slow group
            // lookup does not hold up the message load.
            launch {
                groupService.groupManager.listGroupMembers(groupService.storageAgent.contactRepository.getContactByUuid(contact.uid))
            }
        }

        Logger.log(CsgMessagingPresenter::class.java, "Finished MessagingPresenter initialization")
    }

    /**
     * Status is computed before the views are refreshed. The subtitle therefore reflects the new
     * contact's first name when connected.
     */
    fun onContactUpdated(updatedContact: CsgContact) {
        contact = updatedContact
        val status = connectionService.computeStatus()
        refreshContactViews()
        parameters.securityInfo.postValue(contact.securityInfo)
        updateConnectionStatus(status)
        updateBottomContainer()
    }

    /**
     * A cancelled result drops the saved camera Uri for every request code. Non-cancelled results
     * for other codes leave it untouched.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int) {
        if (resultCode == Activity.RESULT_CANCELED) {
            takenPictureUri = null
            return
        }

        when (requestCode) {
            // camera capture
            30 -> {
                // The camera wrote to the file created in openCamera, so the saved Uri is read and
                // then cleared before the result is handled.
                val result = attachmentProcessor.processUri(takenPictureUri)
                takenPictureUri = null
                handleAttachmentResult(result)
            }
        }
    }

    override fun onActivityResultData(requestCode: Int, resultCode: Int, intent: Intent) {
        if (resultCode == Activity.RESULT_CANCELED) {
            takenPictureUri = null
            return
        }

        when (requestCode) {
            // camera capture
            30 -> {
                val result = attachmentProcessor.processIntent(intent)
                // fall back to the saved camera file when the intent carries no usable attachment
                val hasValidItems = result.results.any { it !is AttachmentProcessor.ItemResult.Failed }

                if (hasValidItems) {
                    handleAttachmentResult(result)
                } else {
                    handleAttachmentResult(attachmentProcessor.processUri(takenPictureUri))
                }
                takenPictureUri = null
            }
            // picker results
            31 -> {
                // Both picker codes are processed the same way, through the intent's data.
                handleAttachmentResult(attachmentProcessor.processIntent(intent))
            }
            32 -> {
                handleAttachmentResult(attachmentProcessor.processIntent(intent))
            }
            // contact picker
            72 -> {
                // The current list is passed so that the selection presenter can resolve the
                // selected items.
                selectionPresenter.onContactSelectionResult(conversationItems, intent)
            }
        }
    }

    override fun onRestoreState(bundle: Bundle?) {
        // Restores the camera file Uri after the activity is recreated while the camera app is
        // open. Without it, a code 30 result would have no file to read. A null bundle leaves it
        // null.
        takenPictureUri = bundle?.getParcelable("takenPictureUri")
    }

    override fun onSaveState(bundle: Bundle?) {
        bundle?.putParcelable("takenPictureUri", takenPictureUri)
    }

    override fun onPause() {
        // Runs on the presenter thread. An in-progress recording is discarded rather than kept,
        // and playback is paused only when the proximity type is FAR.
        launch {
            if (audioPresenter.audioRecorder.isRecording()) {
                audioPresenter.deleteRecordingFile()
            }

            if (audioPresenter.currentAudio != null &&
            audioPresenter.isPlaying &&
            audioPresenter.proximityType == ProximityType.FAR) {
                audioPresenter.pausePlayback()
            }
        }
    }

    override fun attachObserver(observer: CsgObserver<CsgMessagingParameters>) =
            parameters.attachObserver(observer)

    /**
     * Matches by timeMillis alone, so with two items sharing a timestamp the first one wins. It
     * throws if nothing matches, and the cast throws if the match is not a CsgMessage.
     */
    fun findMessageItem(item: CsgMessage): CsgMessage =
            (conversationItems.firstOrNull { it.timeMillis == item.timeMillis }
                    ?: throw Exception("Clicked item must be in the list")) as CsgMessage

    /**
     * Any state other than STOPPED counts, including IN_LOCK_MODE.
     */
    fun isRecordingActive(): Boolean =
            audioPresenter.parameters.recordingState.getValue() != CsgRecordingState.STOPPED

    /**
     * While a recording is active nothing is posted and the current container stays. Otherwise the
     * checks run in priority order: selection mode, not visible, verified, then group write
     * rights, with chat as the default.
     */
    fun updateBottomContainer() {
        if (!isRecordingActive()) {
            if (selectionPresenter.isSelectionMode) {
                showBottomContainer(BottomContainer.SELECTION_ACTION_BAR)
            } else if (!contact.isVisible) {
                showBottomContainer(BottomContainer.WARNING)
                parameters.warningText.postValue(R.string.inactive_group_warning)
            } else if (contact.isVerified) {
                showBottomContainer(BottomContainer.WARNING)
                parameters.warningText.postValue(R.string.contact_restricted_warning)
            } else {
                if (contact.isGroup) {

                    // Everyone may write in a two-way group. Otherwise the user must be found as
                    // an admin member, and a missing member counts as not admin, which shows the
                    // one-way warning.
                    val adminUser = contact.mode == GroupDirectionEnum.TWO_WAY_GROUP.mode
                            || groupService.getGroupMember(contact.uid, userDetails.getUserUid(), true)?.isAdmin ?: false

                    if (!adminUser) {
                        showBottomContainer(BottomContainer.WARNING)
                        parameters.warningText.postValue(R.string.one_way_group)
                        return
                    }
                }
                showBottomContainer(BottomContainer.CHAT)
            }
        }
    }

    fun showBottomContainer(container: BottomContainer) {
        parameters.bottomContainerRequest.postValue(container)
    }

    /**
     * Migration is tried before anything else, even in selection mode. Its result is only used
     * later by the NOT_MIGRATED branch.
     */
    fun onAttachmentClicked(attachment: CsgAttachmentMessage) {
        var isMigrated = false
        if (attachment.attachmentStatus == DbAttachmentStatus.NOT_MIGRATED) {
            isMigrated = attachmentMigration.migrateAttachment(attachment.id)
        }

        // Checks run in this order: selection toggle, resendable failure, non-resendable failure,
        // then the attachment status. Each of the first three returns early.
        if (selectionPresenter.isSelectionMode) {
            selectionPresenter.toggleItemSelection(
                    conversationItems,
                    findMessageItem(attachment)
            )
            return
        } else if (attachment.status.isFailedState() && attachment.status.isResendable()) {
            // A resend is only attempted while the account is registered. Otherwise only the
            // offline notice is posted.
            if (connectionService.isAccountRegistered()) {
                resendAttachment(attachment)
                parameters.messageResEvent.postValue(R.string.trying_to_resend)
                Logger.log(CsgMessagingPresenter::class.java, "Attachment ${attachment.id} in error state clicked while offline")
            } else {
                Logger.log(CsgMessagingPresenter::class.java, "Attachment ${attachment.id} in error state clicked while offline")
                parameters.messageResEvent.postValue(R.string.app_offline)
            }
            return
        } else if (attachment.status.isFailedState() && !attachment.status.isResendable()) {
            parameters.messageResEvent.postValue(R.string.unable_share_open_file)
            Logger.log(CsgMessagingPresenter::class.java, "Outgoing attachment reached EXPIRED/UNRECOVERABLE state")
            return
        }

        // The status is read from the clicked object, which is unchanged by the migration above.
        // So an item that was just migrated still takes the NOT_MIGRATED branch.
        when (attachment.attachmentStatus) {
            DbAttachmentStatus.SERVER -> {
                // Downloads only when validation allows it. Otherwise the validation error is
                // shown as a title event.
                val csgAttachment = attachmentService.loadCsgAttachment(attachment.id)

                val result = commonValidations.validateDownloadAttachment(csgAttachment)
                if (!result.canDownloadAttachment) {
                    parameters.titleEvent.postValue(result.error)
                } else {
                    attachmentService.downloadAttachment(csgAttachment)
                }
            }
            DbAttachmentStatus.DOWNLOADED -> {
                openAttachment(attachment)
            }
            // Clicking a downloading item cancels the download, and clicking an uploading item
            // resets it to SERVER.
            DbAttachmentStatus.DOWNLOADING -> {
                attachmentService.cancelDownload(attachment.id)
            }
            DbAttachmentStatus.EXPIRED -> {
                parameters.titleEvent.postValue(context.getString(R.string.file_cannot_be_downloaded))
            }
            DbAttachmentStatus.UPLOADING -> {
                attachmentService.resetToServer(attachment.id)
            }
            DbAttachmentStatus.NOT_MIGRATED -> {
                if (isMigrated) {
                    openAttachment(attachment)
                }
            }
            else -> {
            }
        }
    }

    /**
     * Rebuilds a send request from the stored message id and type. It runs on the presenter thread
     * and returns the Job.
     */
    private fun resendAttachment(attachment: CsgAttachmentMessage) = launch {
        messagingService.send(sendRequestFactory.createRequestForMessageId(attachment.id, attachment.type))
    }

    /**
     * Runs on the io dispatcher because the attachment is loaded from storage before validation
     * decides what to do.
     */
    fun openAttachment(attachmentMessage: CsgAttachmentMessage) = launch(dispatchers.io) {
        val csgAttachment = attachmentService.loadCsgAttachment(attachmentMessage.id)

        when (val result = commonValidations.validateOpenAttachment(csgAttachment)) {
            is OpenAttachmentResult.Success -> {
                when (csgAttachment.attachmentType) {
                    MessageType.VIDEO -> mediaOperations.openVideoPlayer(csgAttachment, context)
                    MessageType.IMAGE -> mediaOperations.openAttachment(csgAttachment, context)
                    MessageType.GENERIC_FILE -> {
                        // With the confirmation setting on, the attachment is posted so the view
                        // can ask first. With it off, the file is exported at once.
                        if (userDetails.isEnabled(UserDetailsKey.EXPORT_ATTACHMENT_CONFIRMATION)) {
                            parameters.attachmentOpened.postValue(csgAttachment)
                        } else {
                            exportMedia(csgAttachment)
                        }
                    }
                    else -> {
                    }
                }
            }
            is OpenAttachmentResult.Failure.PermissionRequired -> {
                parameters.titleEvent.postValue(result.message)
            }
            is OpenAttachmentResult.Failure.FileNotFound -> {
                parameters.titleEvent.postValue(result.message)
                // The message is shown and the attachment is reset to SERVER, so the next click
                // takes the download path again.
                attachmentService.resetToServer(attachmentMessage.id)
            }
            is OpenAttachmentResult.Failure.FileSizeLimitExceeded -> {
                if (userDetails.isEnabled(UserDetailsKey.EXPORT_ATTACHMENT_CONFIRMATION)) {
                    parameters.attachmentPreview.postValue(csgAttachment)
                } else {
                    exportMedia(csgAttachment)
                }
            }
            is OpenAttachmentResult.Failure.HeadsetNotPlugged -> {
                parameters.dialogEvent.postValue(
                        CsgDialogUtils.createMessageOnlyDialog(context, R.string.force_wired_headphones_is_enabled_error_message)
                )
            }
        }
    }

    /**
     * Gallery and files run on the io dispatcher. Picture and video go through openCamera, and any
     * other type does nothing.
     */
    fun onAttachmentTypeSelected(selectType: CsgAttachmentSelectType) {
        when (selectType) {
            CsgAttachmentSelectType.GALLERY -> launch(dispatchers.io) { openGallery() }
            CsgAttachmentSelectType.FILES -> launch(dispatchers.io) { openFiles() }
            CsgAttachmentSelectType.TAKE_PICTURE -> openCamera(false)
            CsgAttachmentSelectType.RECORD_VIDEO -> openCamera(true)
            else -> {
            } //noop
        }
    }

    /**
     * Suspends until the camera permission is answered. A denial posts a string resource through
     * iconResEvent and starts nothing.
     */
    fun openCamera(isVideo: Boolean) = launch(dispatchers.io) {
        if (permissionsService.awaitPermissions(arrayOf(Manifest.permission.CAMERA))) {
            val file =
                    if (isVideo)
                        videoOperations.createAttachmentFile()
                    else
                        imageOperations.createAttachmentFile()
            // Stored before the camera intent is posted, because the result arrives later through
            // onActivityResult or onActivityResultData with code 30.
            takenPictureUri = Uri.fromFile(file)

            val intent =
                    if (isVideo)
                        intentCreator.openCameraVideo(file)
                    else
                        intentCreator.openCameraPicture(file)
            // Set before the intent is handed to the view, which starts the camera activity for
            // result code 30.
            pinLock.resumePending = true
            parameters.activityResultEvent.postValue(intent to 30)
        } else {
            parameters.iconResEvent.postValue(R.string.permission_denied_camera)
        }
    }

    /**
     * Listeners, the data source job and the threads of the data source and of the scope are
     * released here.
     */
    override fun clearObserver() {
        // Undoes every registration made in init and by the data source. The same listener
        // instances are passed back so that removal matches.
        super.clearObserver()
        connectionService.stopObservingStatus(connectionStatusListener)
        contactService.removeUidListener(contact.uid, contactUidListener)
        headsetReceiver.registrator.removeListener(headsetStateListener)
        conversationService.removeListener(CsgConversationEvent.CONV_UPDATED, scrollPresenter.conversationUpdatedListener)
        listDataSource.onMessagesChanged = null
        listDataSource.messagingService.eventDispatcher.removeListener(CsgMessageItemEvent.MESSAGE_ITEM_CREATED, listDataSource.onMessageCreatedEventListener)
        listDataSource.messagingService.eventDispatcher.removeListener(CsgMessageItemEvent.MESSAGE_ITEM_UPDATED, listDataSource.onMessageEventListener)
        listDataSource.messagingService.eventDispatcher.removeListener(CsgMessageItemEvent.MESSAGE_ITEM_DELETED, listDataSource.onMessageEventListener)
        // The data source's own scope is cancelled, and its thread is closed once that
        // cancellation completes.
        listDataSource.cancel()
        listDataSource.closeThreadWhenDone()
        fileCleaner.clearTemporaryFiles()

        // Audio is released before this presenter's job ends.
        audioPresenter.onCleared()
        // Work already started, such as a pending read-state flush, finishes before the thread ends.
        (coroutineContext[Job] as CompletableJob).complete()
        closeThreadWhenDone()
    }

    /** Closes the single thread this scope runs on once its job and the job's children are done. */
    private fun CoroutineScope.closeThreadWhenDone() {
        val context = this.coroutineContext
        context[Job]?.invokeOnCompletion { (context[ContinuationInterceptor] as? Closeable)?.close() }
    }

    /**
     * Same discard as in onPause, but synchronous on the caller's thread.
     */
    fun stopRecordingIfActive() {
        if (audioPresenter.audioRecorder.isRecording()) {
            audioPresenter.deleteRecordingFile()
        }
    }

    /**
     * Only four combinations act; every other event is ignored. Pressing in the record area starts
     * a recording. Release there sends it, and moving to the cancel area deletes it. Moving to the
     * lock area turns on lock mode, after which the release and cancel branches no longer fire.
     */
    fun onRecordTouchEvent(event: CsgMessagingRecordTouchEvent): Job = launch {
        if (event.type == CsgMessagingRecordTouchEventType.PRESS
                && event.location == CsgMessagingRecordTouchEventLocation.RECORD_AREA
                && !audioPresenter.audioRecorder.isRecording()) {
            audioPresenter.startRecording()
        } else if (event.type == CsgMessagingRecordTouchEventType.RELEASE
                && event.location == CsgMessagingRecordTouchEventLocation.RECORD_AREA
                && audioPresenter.audioRecorder.isRecording()
                && !audioPresenter.isLockMode) {
            audioPresenter.sendRecording()
        } else if (event.type == CsgMessagingRecordTouchEventType.MOVE
                && event.location == CsgMessagingRecordTouchEventLocation.CANCEL_AREA
                && audioPresenter.audioRecorder.isRecording()
                && !audioPresenter.isLockMode) {
            audioPresenter.deleteRecordingFile()
        } else if (event.type == CsgMessagingRecordTouchEventType.MOVE
                && event.location == CsgMessagingRecordTouchEventLocation.LOCK_AREA
                && audioPresenter.audioRecorder.isRecording()
                && !audioPresenter.isLockMode) {
            audioPresenter.isLockMode = true
            audioPresenter.vibrator.vibrate(75L)
            audioPresenter.parameters.recordingState.postValue(CsgRecordingState.IN_LOCK_MODE)
        }
    }

    /**
     * A value that MediaQuality.fromValue does not map, which gives null, falls back to Original.
     */
    fun onQualitySelected(selectedQuality: Float) {
        val selectedMediaQuality = MediaQuality.fromValue(selectedQuality)
        configureQualityDialog(selectedMediaQuality ?: MediaQuality.Original)
    }

    /**
     * The limit counts items that did not fail. With 12 items and one failure, 11 valid items
     * exceed 10, so only the warning is posted and nothing is sent, not even ready items. With 10
     * valid and 3 failed, sending proceeds and "3 …" is posted.
     */
    fun handleAttachmentResult(result: AttachmentProcessor.Result) {
        // limit of 10 attachments per send
        val validAttachments = result.results.filter { it !is AttachmentProcessor.ItemResult.Failed }
        if(validAttachments.size > 10) {
            parameters.titleEvent.postValue(context.getString(R.string.attachment_limit_warning).format(10))
            return
        }
        // notify user of failed attachments
        if (result.results.any { it is AttachmentProcessor.ItemResult.Failed }) {
            val failedAttachments = result.results.filterIsInstance<AttachmentProcessor.ItemResult.Failed>().size
            parameters.titleEvent.postValue("$failedAttachments ${context.getString(R.string.attachments_failed_loading)}")
        }
        // send the ready ones
        result.results.filterIsInstance<AttachmentProcessor.ItemResult.ReadyToSend>().forEach {
            // Items that are ready to send go out at Original quality without compression, one
            // request each.
            val request = sendRequestFactory.createAttachmentRequest(it.uri, conversation.id, MediaQuality.Original, false)
            messagingService.send(request)
        }
        // queue the items that need a quality choice
        result.results.filterIsInstance<AttachmentProcessor.ItemResult.NeedToShowQualityDialog>().also {
            pendingQualityDialogs.clear()
            pendingQualityDialogs.addAll(it)
            showQualityDialog()
        }
    }

    /**
     * Each call creates a new dialog object and starts its preview at Original quality.
     */
    fun showQualityDialog() {
        if (pendingQualityDialogs.isNotEmpty()) {
            qualityDialog = CsgMessagingParameters.QualityDialog()
            parameters.qualityDialogRequest.postValue(qualityDialog!!)
            configureQualityDialog(MediaQuality.Original)
        }
    }

    /**
     * Runs on the presenter thread and shows loading while the preview is built. It throws if the
     * pending list is empty or no dialog has been shown.
     */
    fun configureQualityDialog(selectedQuality: MediaQuality) = launch {
        val currentDialog = qualityDialog!!
        currentDialog.isLoading.postValue(true)

        val dialog = pendingQualityDialogs.first()
        val originalBitmap = imageOperations.decodeBitmapFromUri(dialog.uri)
        val orientationResult = imageOperations.correctOrientation(originalBitmap, dialog.uri)
        val correctedBitmap = orientationResult.first
        val needsCompression = orientationResult.second

        // Original quality that needs no compression reuses the decoded bitmap and the file's own
        // size. Otherwise the orientation-corrected bitmap is compressed at the chosen quality and
        // decoded back, so the preview and the size match what would be sent.
        val (bitmap, size) = if (selectedQuality == MediaQuality.Original && !needsCompression) {
            Pair(originalBitmap, dialog.originalSizeInBytes)
        } else {
            val bytes = imageOperations.compressBitmap(correctedBitmap, selectedQuality)
            val decodedBitmap = imageOperations.decodeBitmap(bytes)
            Pair(decodedBitmap, bytes.size.toLong())
        }

        // Integer division by 1024, so 153600 bytes posts 150.
        currentDialog.fileSize.postValue(size / 1024)
        currentDialog.previewBitmap.postValue(bitmap)
        currentDialog.isLoading.postValue(false)
    }

    /**
     * Sends on the caller's thread without launching, and does not remove the item from
     * pendingQualityDialogs.
     */
    fun sendAttachmentWithQuality(dialog: AttachmentProcessor.ItemResult.NeedToShowQualityDialog, quality: MediaQuality) {
        val request = sendRequestFactory.createAttachmentRequest(dialog.uri, conversation.id, quality, false)
        messagingService.send(request)
    }

    /**
     * Throws for one-to-one chats. The local contact below shadows the property: it is the message
     * sender when messageUid is given, otherwise the group itself.
     */
    fun onAddContactClicked(messageUid: String?) {
        if (!contact.isGroup) {
            throw IllegalStateException("This method should only be called in group conversations")
        }

        val contact = if (messageUid != null) {
            contactService.getContactByUid(messageUid)
        } else {
            this.contact
        }

        // Looked up in the current group, and only needed when no local contact exists.
        val groupMember = groupService.getGroupMember(this.contact.uid, messageUid, true)

        var isValid = true

        when {
            /** Show the contact detail activity if contact exists locally */
            contact != null -> {
                // Opens the group profile or the contact profile depending on the found contact.
                // No request code is attached.
                val navigateIntent = Intent(
                        context,
                        if (contact.isGroup) CsgGroupProfileActivity::class.java
                        else CsgContactProfileActivity::class.java
                ).apply {
                    putExtra(CsgActivityParameter.CONTACT_UID, contact.uid)
                }
                parameters.navigationIntents.postValue(navigateIntent to null)
            }
            else -> {
                /** Else show an AddContact dialog when online **/
                val member = groupMember!!

                if (!connectionService.isAccountRegistered()) {
                    parameters.titleEvent.postValue(context.getString(R.string.no_network_connection))
                    isValid = false
                }

                if (isValid) {
                    parameters.dialogEvent.postValue(
                            CsgDialogUtils.createConfirmDialog(
                                    context,
                                    R.string.add_contact,
                                    R.string.add_contact_dialog_description,
                                    R.string.add_contact,
                                    R.string.cancel,
                                    { contactService.createExplicitContact(member.uid, member.alias, member.displayName) }
                            )
                    )
                }
            }
        }
    }

    /**
     * Both export entry points pass work to the selection presenter on the presenter thread.
     */
    fun onExportClick(): Job =
        launch { selectionPresenter.onExportClick(conversationItems) }

    fun exportMessages(currentMessages: List<CsgConversationItem>) {
        launch {
            selectionPresenter.exportSelectedAttachments(currentMessages)
        }
    }

    /**
     * Only ever turns the confirmation off. Passing false leaves the setting unchanged.
     */
    fun saveExportConfirmation(notShowAgain: Boolean){
        if (notShowAgain){
            userDetails.setEnabled(UserDetailsKey.EXPORT_ATTACHMENT_CONFIRMATION, false)
        }
    }

    /**
     * The progress message is posted first. Sharing then runs on the default dispatcher, with a
     * callback object that reports export errors back to this presenter.
     */
    fun exportMedia(csgAttachment: CsgAttachment) {
        launch {
            parameters.messageEvent.postValue(context.getString(R.string.exporting_attachments))
            withContext(dispatchers.default) {
                mediaOperations.shareAttachment(csgAttachment, context, CsgMessagingPresenterExportMediaError(this@CsgMessagingPresenter))
            }
        }
    }

    /**
     * Uses the same decision order as attachment clicks but checks no connectivity. A message that
     * is not failed is left alone.
     */
    fun resendTextMessage(message: CsgTextMessageDTO) {
        if (selectionPresenter.isSelectionMode) {
            selectionPresenter.toggleItemSelection(
                    conversationItems,
                    findMessageItem(message)
            )
            return
        } else if (message.status.isFailedState() && message.status.isResendable()) {
            resendMessageAndShowResendToast(message)
        } else if (message.status.isFailedState() && !message.status.isResendable()) {
            parameters.messageResEvent.postValue(R.string.unable_to_send_message)
            Logger.log(CsgMessagingPresenter::class.java, "Outgoing message reached EXPIRED/UNRECOVERABLE state")
        }
    }

    /**
     * The notice is posted right away and does not wait for the launched send to finish.
     */
    private fun resendMessageAndShowResendToast(message: CsgTextMessageDTO) {
        launch {
            messagingService.send(sendRequestFactory.createRequestForMessageId(message.id, message.type))
        }
        parameters.messageResEvent.postValue(R.string.trying_to_resend)
    }

    /**
     * Builds the profile intent from the contact id passed to the constructor.
     */
    fun openConversationDetails() =
            parameters.navigationIntents.postValue(
                    navigationIntents.createContactProfileIntent(context, conversationId) to null
            )

    /**
     * Copies only when every selected item is a text message. Otherwise nothing happens and no
     * notice is posted.
     */
    fun copySelectedMessages() =
            selectionPresenter.run {
                val uniqueSelection = getSelectedMessages(conversationItems)
                if (allTextMessages(uniqueSelection)) {
                    onCopyClick(conversationItems)
                    parameters.messageResEvent.postValue(R.string.messages_copied)
                }
            }


    /**
     * Deletes the selected items, then clears the selection so the list leaves selection mode.
     */
    fun deleteSelectedMessages() =
            selectionPresenter.run {
                val uniqueSelection = getSelectedMessages(conversationItems)
                onDeleteClick(uniqueSelection)
                clearSelection(conversationItems)
            }

    /**
     * When connected, the subtitle is the contact's first name. Any other status uses its text
     * from CommonStrings.
     */
    fun updateConnectionStatus(status: ConnectionStatus) {
        parameters.subtitle.postValue(
                when (status) {
                    ConnectionStatus.CONNECTED -> contact.firstName
                    else -> strings.statusText(status)
                }
        )
    }

    /**
     * Posts every contact-derived value at once. It is called from init and onContactUpdated so
     * the views follow the current contact.
     */
    fun refreshContactViews() {
        parameters.contact.postValue(contact)
        parameters.draftText.postValue(contact.title)
        parameters.selectionMode.postValue(contact.isBlocked)
        parameters.inputEnabled.postValue(contact.isEnabled)

        // A single-entry map from the display name to the photo.
        parameters.attachmentData.postValue(
                mapOf(contact.displayName to contact.photo)
        )
    }

    /**
     * Runs on the io dispatcher. Only an error response is shown; success posts nothing here.
     */
    fun startCall(isVideo: Boolean) = launch(dispatchers.io) {
        Logger.log(this.javaClass, "Call update: call button clicked on chat screen")
        val response = callService.startCall(contact.uid, isVideo)
        if (response is CsgStartCallResponse.Error) {
            parameters.titleEvent.postValue(response.message)
        }
    }

    /**
     * The text is trimmed first and then cut to the length from the resources, so "  hi  " sends
     * "hi". Text that is blank after trimming returns before anything is posted, so the input is
     * kept.
     */
    fun sendChatText(message: String) {
        val maxMessageLength = context.resources.getInteger(R.integer.input_max_length_7500)
        val trimmedMessage = message.trim().take(maxMessageLength)
        if (trimmedMessage.isEmptyOrBlank) {
            return
        }
        launch {
            messagingService.send(
                    sendRequestFactory.createTextRequest(trimmedMessage, conversation.id)
            )
        }
        // Posted as soon as the send is launched, without waiting for it to finish.
        parameters.clearInputRequested.postValue(true)
        parameters.loading.postValue(false)
    }
}
