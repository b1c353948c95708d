/*
 * Runs a gallery screen for one contact's attachments, or for all shared attachments when the
 * contact uid does not resolve. Construction loads every attachment once, splits it into media,
 * document and audio lists on the parameters object, and installs the delete and forward listeners
 * the views call. Forwarding takes two steps: forwardClickListener stores the selection and asks
 * the observer to start contact selection, then onActivityResultData sends each stored attachment
 * to each chosen contact on the IO dispatcher. openAttachment and exportAttachment report their
 * outcomes through events on the parameters object, and clearObserver ends all coroutine work for
 * this presenter.
 */
package com.soltavia.csg4.modules.media_gallery

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.cellcrypt.federal.R
import com.soltavia.csg4.CommonValidations
import com.soltavia.csg4.CsgDispatchers
import com.soltavia.csg4.MediaOperations
import com.soltavia.csg4.NavigationIntents
import com.soltavia.csg4.modules.CsgActivityParameter
import com.soltavia.csg4.modules.base.CsgObserver
import com.soltavia.csg4.modules.base.CsgPresenter
import com.soltavia.csg4.modules.contact_select.CsgContactSelectActivity
import com.soltavia.csg4.services.attachment.AttachmentService
import com.soltavia.csg4.services.database.DBManager
import com.soltavia.csg4.services.attachment.CsgAttachment
import com.soltavia.csg4.services.attachment.FileCleaner
import com.soltavia.csg4.services.attachment.OpenAttachmentResult
import com.soltavia.csg4.services.contact.ContactService
import com.soltavia.csg4.services.contact.CsgContact
import com.soltavia.csg4.services.media_gallery.CsgGenericAdapter
import com.soltavia.csg4.services.messaging.send.persistence.CsgForwardMessagePersistence
import com.soltavia.csg4.services.messaging.send.request.CsgForwardMessageRequest
import com.soltavia.csg4.services.media_gallery.CsgMediaAdapter
import com.soltavia.csg4.services.media_gallery.CsgMediaGalleryLoader
import com.soltavia.csg4.services.user_details.UserDetails
import com.soltavia.csg4.services.user_details.UserDetailsKey
import com.soltavia.csg4.utils.CsgDialogUtils
import com.soltavia.csg4.utils.CsgMediaUtils
import com.prireto.sc3.modules.messaging.MessageType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.internal.toImmutableList
import org.koin.core.KoinComponent
import org.koin.core.inject
import kotlin.coroutines.CoroutineContext

/**
 * The contact is looked up once from contactUid; a null result gives the loader a null contact id
 * and the generic shared-media title.
 */
class CsgMediaGalleryPresenter(
    private val context: Context,
    contactUid: String
) : CsgPresenter<CsgMediaGalleryParameters>(), CoroutineScope, KoinComponent {

    private val dispatchers: CsgDispatchers by inject()

    /**
     * Every launch here starts on the main dispatcher under this single Job, so cancelling it in
     * clearObserver stops pending open, export and forward work; dispatchers must be declared
     * above this line because it is read during initialization.
     */
    override val coroutineContext: CoroutineContext = dispatchers.main + Job()

    /**
     * The JvmName keeps this property's getter from having the same JVM signature as the private
     * getMediaOperations() function further down.
     */
    @get:JvmName("mediaOperationsDelegate") private val mediaOperations: MediaOperations by inject()

    private val fileCleaner: FileCleaner by inject()

    private val commonValidations: CommonValidations by inject()

    private val contactService: ContactService by inject()

    private val attachmentService: AttachmentService by inject()

    /**
     * Renamed for the same reason as mediaOperations, since getUserDetails() is also declared as a
     * function.
     */
    @get:JvmName("userDetailsDelegate") private val userDetails: UserDetails by inject()

    /**
     * Resolved during construction, before init runs, so init can read it.
     */
    private var contact: CsgContact? = contactService.getContactByUid(contactUid)

    override fun getParameters(): CsgMediaGalleryParameters = parameters
    /**
     * Declared above init because property initializers and init blocks run in source order, and
     * init fills these parameters.
     */
    private val parameters: CsgMediaGalleryParameters = CsgMediaGalleryParameters()

    // Attachments kept until the contact selection returns with the forward targets
    private var selectedAttachments: List<CsgAttachment>? = null

    init {
        // Reads the whole result into a list up front; the non-null assertion throws if the DAO
        // session has not been created yet.
        val attachments = CsgMediaGalleryLoader(
            DBManager.daoSession!!.database, contact?.id
        ).queryAll().toList()

        // An attachment whose type is none of IMAGE, VIDEO, GENERIC_FILE or AUDIO lands in no list
        // and is not shown.
        parameters.mediaItems =
            attachments.filterByType(MessageType.IMAGE, MessageType.VIDEO)
        parameters.documentItems = attachments.filterByType(MessageType.GENERIC_FILE)
        parameters.audioItems = attachments.filterByType(MessageType.AUDIO)

        val currentContact = contact
        parameters.title = if (currentContact == null)
            context.getString(R.string.shared_media)
        else
            currentContact.title

        // Deletes through the service first, then removes the same items from each tab's adapter;
        // requireView throws if any of the three fragments has no view at that moment.
        parameters.deleteClickListener = { items, mediaFragment, docsFragment, audioFragment ->
            items.forEach {
                attachmentService.deleteAttachment(it)
            }

            mediaFragment.requireView().findViewById<RecyclerView>(com.prireto.sc3.R.id.csg_media_list).let {
                (it.adapter as CsgMediaAdapter).also { adapter ->
                    for (item in items)
                        // The media adapter's list is edited directly, so a full refresh is needed
                        // afterwards, while the other two adapters do their own removal.
                        adapter.attachments.remove(item)
                    adapter.notifyDataSetChanged()
                }
            }
            docsFragment.requireView().findViewById<RecyclerView>(com.prireto.sc3.R.id.csg_docs_list).let {
                (it.adapter as CsgGenericAdapter).removeItems(items)
            }

            audioFragment.requireView().findViewById<RecyclerView>(com.prireto.sc3.R.id.csg_audio_list).let {
                (it.adapter as CsgGenericAdapter).removeItems(items)
            }

            parameters.message = context.getString(R.string.deleted_successfully)
            parameters.multiSelect = true
            parameters.notifyObserver()

            true
        }

        // Returns false and starts nothing if any item has legacyScore set; otherwise it returns
        // true after asking the observer to open contact selection.
        parameters.forwardClickListener = { items ->
            if (items.any { it.legacyScore }) {

                val appName = context.getString(R.string.app_name)

                val message = context.getString(R.string.unable_to_forward_legacy_attachments)
                    .format(appName)

                parameters.errorMessage.postValue(message)

                false
            } else {
                // Kept as an unmodifiable list so the result handler sends exactly the items
                // chosen at this point.
                selectedAttachments = items.toImmutableList()
                val intent = Intent(context, CsgContactSelectActivity::class.java)
                intent.putExtra(CsgActivityParameter.CONTACT_SELECT_OPTION, false)
                parameters.intent = intent
                // request code of the contact selection
                parameters.requestCode = 70
                parameters.notifyObserver()
                true
            }
        }
    }

    override fun attachObserver(observer: CsgObserver<CsgMediaGalleryParameters>) {
        parameters.attachObserver(observer)
    }

    /**
     * Temporary files are cleared and the Job cancelled, so any later launch on this presenter is
     * cancelled at once and it cannot be reused.
     */
    override fun clearObserver() {
        super.clearObserver()
        fileCleaner.clearTemporaryFiles()
        cancel()
    }

    override fun onActivityResultData(requestCode: Int, resultCode: Int, data: Intent) {
        if (resultCode != Activity.RESULT_OK)
            return
        // 70 must match the request code set when the contact selection is started in forwardClickListener;
        // any other code is ignored here.
        if (requestCode == 70) {
            if (data.hasExtra(CsgActivityParameter.SELECTED_CONTACTS)) {
                val extras = data.extras!!

                // A missing list becomes empty, which sends nothing but still posts the forwarded
                // message and clears the selection.
                val keys = extras.getCharSequenceArrayList(CsgActivityParameter.SELECTED_CONTACTS)
                    ?: emptyList<CharSequence>()
                launch {
                    withContext(dispatchers.io) {
                        // Set by forwardClickListener just before the contact selection is launched, and
                        // cleared only after every forward has been sent.
                        val items = selectedAttachments!!
                        val context = context
                        val containerOps = getMediaOperations()

                        // Every attachment goes to every contact; for example, 2 contacts and 3
                        // attachments give 6 send calls. Each attachment is re-read from the
                        // repository by id. A uid with no contact stops the coroutine at the
                        // assertion, before the remaining sends and the completion message.
                        for (key in keys) {
                            for (item in items) {
                                val dbItem = attachmentService.conversationItemRepository
                                    .getAttachmentForItem(item.id)
                                val conversationContact = containerOps.contactService
                                    .getContactByUid(key.toString())
                                val conversation = containerOps.conversationService
                                    .getConversationByContactId(
                                        conversationContact!!.id
                                    )
                                containerOps.messagingService.send(
                                    CsgForwardMessageRequest(
                                        CsgForwardMessagePersistence(dbItem, conversation.conversationId)
                                    )
                                )
                            }
                        }

                        // Only when there is exactly one recipient does the screen move on to that
                        // contact's conversation after sending.
                        if (keys.size == 1) {
                            val conversationContact = containerOps.contactService
                                .getContactByUid(keys[0].toString())
                            if (conversationContact != null) {
                                context.startActivity(
                                    NavigationIntents()
                                        .createContactIntent(
                                            conversationContact.id,
                                            context
                                        )
                                )
                            }
                        }
                    }
                    // Runs back on the main dispatcher once the IO block has returned, so it comes
                    // after all sends and any navigation.
                    parameters.message = context.getString(R.string.attachments_forwarded)
                    parameters.notifyObserver()
                    selectedAttachments = null
                }
            }
        }
    }

    /**
     * Keeps the original order of the attachments and returns a read-only list. Matching uses the
     * enum values, so passing several types keeps any attachment of one of them.
     */
    private fun List<CsgAttachment>.filterByType(
        vararg types: MessageType
    ): List<CsgAttachment> {
        val result = ArrayList<CsgAttachment>()
        for (item in this) {
            val type = item.attachmentType
            if (types.indexOf(type) >= 0) {
                result.add(item)
            }
        }
        return result.toList()
    }

    /**
     * Gives the coroutine code in this class a single way to reach the injected media operations.
     */
    private fun getMediaOperations() = mediaOperations

    private fun getUserDetails() = userDetails

    /**
     * Validation runs on the main dispatcher, and each outcome is reported through a different
     * event. A failure type not listed here is ignored.
     */
    fun openAttachment(item: CsgAttachment) {
        launch {

            val response = commonValidations.validateOpenAttachment(item)

            when {
                response is OpenAttachmentResult.Failure.PermissionRequired -> {
                    parameters.titleResEvent.postValue(R.string.permission_denied_storage)
                }
                // A file over the size limit is not opened. It is either held for the observer to
                // confirm (attachmentSelected) or exported at once, depending on the user setting.
                response is OpenAttachmentResult.Failure.FileSizeLimitExceeded -> {
                    if (getUserDetails().isEnabled(
                            UserDetailsKey.EXPORT_ATTACHMENT_CONFIRMATION
                        )
                    ) {
                        parameters.attachmentSelected.postValue(item)
                    } else {
                        exportAttachment(item)
                    }
                }
                response is OpenAttachmentResult.Failure.HeadsetNotPlugged -> {
                    parameters.dialogEvent
                        .postValue(
                            CsgDialogUtils.createDescriptionDialog(
                                context,
                                response.message.orEmpty()
                            )
                        )
                }
                // On success, videos open in the player and images open directly. Generic files
                // follow the same confirmation rule but post attachmentOpened. Audio and any other
                // type do nothing here.
                response is OpenAttachmentResult.Success -> {
                    when (item.attachmentType) {
                        MessageType.VIDEO ->
                            getMediaOperations().openVideoPlayer(
                                item,
                                context
                            )
                        MessageType.IMAGE ->
                            getMediaOperations().openAttachment(
                                item,
                                context
                            )
                        MessageType.GENERIC_FILE -> {
                            if (getUserDetails().isEnabled(
                                    UserDetailsKey
                                        .EXPORT_ATTACHMENT_CONFIRMATION
                                )
                            ) {
                                parameters.attachmentOpened.postValue(item)
                            } else {
                                exportAttachment(item)
                            }
                        }
                        else -> {
                        }
                    }
                }
            }
        }
    }

    /**
     * The exporting message is posted on the main dispatcher before the share starts on IO. The
     * callback receives a string resource id, which is turned into the message posted next.
     */
    fun exportAttachment(csgAttachment: CsgAttachment) {
        launch {
            parameters.messageEvent.postValue(context.getString(R.string.exporting_attachments))
            withContext(dispatchers.io) {
                getMediaOperations()
                    .shareAttachment(csgAttachment, context) {
                        parameters.messageEvent.postValue(
                            context.getString(it)
                        )
                    }
            }
        }
    }
}
