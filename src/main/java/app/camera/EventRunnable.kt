/*
 * Wraps many unrelated one-shot actions in a single Runnable type: the constructor stores two
 * untyped operands and an integer kind, and run() casts the operands to the types that kind
 * expects and executes that kind's branch. The actions cover font delivery, strict-mode
 * violations, connection-status subtitles, conversation list visibility, video-call touches,
 * contact events, job completion, incoming messages, add-contact lookup results and event-bus
 * posts. run() hands work to another thread only in kind 13, which posts an InactivityRunnable to
 * the UI thread; every other step executes on whichever thread calls run(). Operands that do not
 * match the kind fail with a cast exception when run() is called, not at construction.
 */
package app.camera

import android.app.job.JobParameters
import android.content.Context
import android.graphics.Typeface
import android.opengl.GLSurfaceView
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.strictmode.FragmentStrictMode
import androidx.fragment.app.strictmode.Violation
import androidx.recyclerview.widget.RecyclerView

import com.cellcrypt.federal.R
import com.soltavia.csg4.CommonStrings
import com.soltavia.csg4.modules.base.CsgActivity
import com.soltavia.csg4.modules.conversations.CsgConversationsFragment
import com.soltavia.csg4.modules.conversations.CsgConversationsParameters
import com.soltavia.csg4.modules.video_call.FedVideoCallActivity
import com.soltavia.csg4.modules.video_call.InactivityRunnable
import com.soltavia.csg4.services.connection.ConnectionStatus
import com.soltavia.csg4.services.contact.ContactService
import com.soltavia.csg4.services.contact.CsgContactOrigin
import com.soltavia.csg4.storage.CsgGlobalStorage
import com.soltavia.csg4.storage.GlobalKey
import com.soltavia.csg4.storage.PrivateKey
import com.soltavia.csg4.storage.PrivateStorage
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.common.util.concurrent.ListenableFuture
import com.prireto.sc3.activities.BaseActivity
import com.prireto.sc3.conversations.MessageReceiver
import com.prireto.sc3.fragments.AddContactFragment
import com.prireto.sc3.storage.dao.DbContact
import com.prireto.sc3.storage.dao.DbConversation
import com.prireto.sc3.storage.repository.ContactRepositoryImpl
import com.prireto.sc3.storage.repository.ConversationRepositoryImpl
import com.prireto.sc3.utils.Utils
import com.prireto.sc3.utils.ViewUtils
import com.prireto.sc3.webservices.contact.ContactQueryResponseDto
import com.prireto.sc3.webservices.messaging.structs.IncomingMessageDtoArray

import java.util.Arrays
import java.util.Objects

import org.koin.java.KoinJavaComponent

/**
 * In every branch first is the object acted on and second its argument, except kind 3, whose
 * second is never read.
 */
class EventRunnable(
     val first: Any?,
    val second:  Any?,
   val kind: Int
) : Runnable {
    /**
     * Puts the violation in first and the message in second, the reverse of the parameter order,
     * and fixes kind to 3 so run() rethrows the violation.
     */
    constructor(message: String?, violation: Violation?) : this(violation, message, 3)

    //kind is the value denoting what type of runnable this is

    override fun run() {

        // Kinds 1, 3 and 11 to 21 have their own branch. Any other value, including negatives, falls to the
        // last branch and is treated as a ConversationRepositoryImpl.
        when (kind) {


            1 -> {
                // Hands the retrieved typeface to the callback; a null or non-Typeface second
                // fails the cast before the callback is reached.
                val callback = first as ResourcesCompat.FontCallback
                callback.onFontRetrieved(second as Typeface)
            }
            3 -> {
                // Throws the stored violation from run(), so this kind never completes normally
                // and the exception reaches whoever executes the runnable.
                val violation = first as Violation
                val strictMode = FragmentStrictMode
                throw violation
            }

            11 -> {
                val wrapper = first as CsgActivity<*>
                val status = second as ConnectionStatus



                // Before registration is complete the status is ignored; afterwards its display
                // text becomes the toolbar subtitle.
                val csgStorage =
                    wrapper.globalStorage

                if (csgStorage.getBoolean(GlobalKey.IS_REGISTER_COMPLETE)) {
                    val string =
                        wrapper.commonStrings.statusText(
                            status
                        )

                    // With no toolbar the update is skipped.
                    if (wrapper.toolbar != null) {
                        wrapper.toolbar?.setSubtitle(string)
                    }//end if
                }//end if
            }//end 11

            12 -> {
                val fragment = first as CsgConversationsFragment
                val parameters = second as CsgConversationsParameters


                // enabled true shows the empty text and hides the list; false does the reverse.
                // INVISIBLE keeps both views' layout space, and requireView() throws if the
                // fragment has no view at the time this runs.
                val empty =
                    fragment.requireView().findViewById<TextView>(com.prireto.sc3.R.id.empty_layout)
                empty.visibility = if (parameters.enabled) View.VISIBLE else View.INVISIBLE
                val conversations =
                    fragment.requireView().findViewById<RecyclerView>(com.prireto.sc3.R.id.csg_conversations)
                conversations.visibility = if (parameters.enabled) View.INVISIBLE else View.VISIBLE
            } //end case 12
            13->{

                val activity = first as FedVideoCallActivity
                val motionEvent = second as MotionEvent

                // trigger becomes true only when a renderer and its render target both exist and
                // the target accepts the touch; coordinates are truncated, so x 120.9 is passed as
                // 120.
                var trigger = false
                val renderer = activity.renderer
                if (renderer != null) {
                    val x = motionEvent.x.toInt()
                    val y = motionEvent.y.toInt()

                    val target = renderer.renderTarget
                    if (target != null) {
                        trigger = target.click(
                            x,
                            y
                        )
                    }

                }//end if

                if (trigger) {
                    // A hit is replayed as a click on the video surface view.
                    activity.findViewById<GLSurfaceView>(com.prireto.sc3.R.id.csg_video_surface).performClick()
                }//end if

                // Posted whether or not the touch hit, carrying the hit flag, so the inactivity
                // handling sees every touch.
                activity.runOnUiThread(
                    InactivityRunnable(
                        activity,
                        trigger,
                        1
                    )
                )
            }
            14 -> {
                val contactService = first as ContactService
                val contact = second as DbContact
                // Dispatches the service's own form of the stored contact under the contact's uid.
                contactService.uidEvents.dispatch(
                    contact.uid, contactService.toCsgContact(contact)
                )
            }
            15 -> {
                val service = first as JobInfoSchedulerService
                val params = second as JobParameters
                // false tells the scheduler not to reschedule this job.
                service.jobFinished(params, false)
            }
            16 -> {
                val activity = first as BaseActivity
                val status = second as ConnectionStatus

                // With no current fragment the status change is dropped; the text is resolved from
                // Koin before the lock is taken.
                val currentFragment = activity.currentFragment
                if (currentFragment != null) {
                    val string = KoinJavaComponent.get<CommonStrings>(CommonStrings::class.java).statusText(status)
                    val toolbarController = activity.getToolbarController()
                    // The registration check and the action bar update both happen while holding
                    // toolbarController.
                    synchronized(toolbarController) {
                        if (toolbarController.csgStorage.getBoolean(
                                GlobalKey.IS_REGISTER_COMPLETE
                            )
                        ) {
                            toolbarController.actionBar.setSubtitle(string)
                        }
                    }
                }
            }
            17 -> {
                val receiver = first as MessageReceiver
                val messages = second as IncomingMessageDtoArray

                // Processes the whole batch on the thread running this runnable.
                receiver.processReceivedMessages(messages)
            }
            18 -> {
                val receiver = first as MessageReceiver
                val conversation = second as DbConversation
                // Queues pending items for the conversation by its id.
                receiver.conversationsAgent.enqueuePendingItems(conversation.id)
            }
            19 -> {
                val fragment = first as AddContactFragment
                val errorId = second as Int
                // Re-enables the form before showing the error; second must be an Int such as a
                // string resource id.
                fragment.enableInputs()
                ViewUtils.showSnackbar(fragment.view, errorId)
            }
            20 -> {
                // second is the lookup result map handled by applyContactResults.
                this.applyContactResults()
            }
            21 -> {
                val parameter = first as ContactRepositoryImpl
                // second is posted as is, with no type check.
                parameter.eventBus.post(second)
            }
            else -> {
                val parameter = first as ConversationRepositoryImpl
                parameter.mEventBus.post(second)
            }
        }//end when
    }//end run

    /**
     * Applies the reply to an add-contact lookup. Inputs are re-enabled first in every case, and a
     * null map is reported as a network error. Each entry is then handled on its own: a key for
     * another address gives a service error; a uid equal to the user's own gives the
     * cannot-add-yourself message; a nonzero result code opens a profile; a zero code goes to the
     * fragment's error display. An empty map does nothing after re-enabling inputs, and a map with
     * several entries can produce several snackbars or navigations.
     */
    private fun applyContactResults() {
        val fragment = first as AddContactFragment
        val results =
            second as Map<String, ContactQueryResponseDto>?


        fragment.enableInputs()
        if (results != null) {
            val entries: Iterator<Map.Entry<String, ContactQueryResponseDto>> =
                results.entries.iterator()


            while (entries.hasNext()) {

                // The fragment lock is taken per entry, around next() as well, and released
                // between entries.
                synchronized(fragment) {
                    val map = entries.next()

                    val target = map.key
                    val result = (map.value as ContactQueryResponseDto).uid
                    val global =
                        KoinJavaComponent.get(PrivateStorage::class.java)

                    // Only the entry keyed by the SHA-256 hex of the looked-up address is acted
                    // on. Any other key is reported as a service error.
                    if (target.equals(Utils.toHexString(Utils.sha256(fragment.emailAddress), 0, 32), ignoreCase = true)) {
                        // A null uid skips the self check and falls through to the result code.
                        if (result != null && global.get(PrivateKey.USER_UID).equals(
                                result
                            )
                        ) {
                            fragment.aliasInput.setEnabled(true)
                            ViewUtils.showSnackbar(
                                fragment.view,
                                R.string.cannot_add_yourself
                            )
                        } else if ((map.value as ContactQueryResponseDto).result != 0) {
                            // A uid already stored opens its profile directly; otherwise an
                            // existing contact with the same email is reused, a LOCAL_CREATION
                            // contact is created only when none exists, and the keyboard is hidden
                            // before navigating.
                            if (fragment.contactRepository
                                    .getContactByUuid(result) == null
                            ) {
                                var contact: DbContact? =
                                    fragment.contactRepository
                                        .findByEmail(fragment.emailAddress)
                                if (contact == null) {
                                    contact =
                                        fragment.contactRepository.createContact(
                                            result,
                                            fragment.emailAddress,
                                            null,
                                            0,
                                            CsgContactOrigin.LOCAL_CREATION
                                        )
                                }
                                ViewUtils.hideKeyboard(
                                    fragment.activity,
                                    fragment.inputMethodManager,
                                    fragment.view
                                )
                                fragment.openContactProfile(contact!!.uid)
                            } else {
                                fragment.openContactProfile(result)
                            }
                        } else {
                            // The whole response goes to the fragment's error display.
                            fragment.showResponseError(
                                map.value as ContactQueryResponseDto
                            )
                        }
                    } else {
                        fragment.aliasInput.setEnabled(true)
                        ViewUtils.showSnackbar(fragment.view, R.string.service_error)
                    }
                }
            }//end while

        } else {
            fragment.aliasInput.setEnabled(true)
            ViewUtils.showSnackbar(fragment.view, R.string.network_error)
        }
    }//end apply contact

}
