/*
 * Bundles a set of unrelated one-shot actions into one Runnable: the constructor stores two
 * untyped operands and an integer kind, and run() casts the operands to what that kind expects and
 * executes its branch. Kinds 0 to 10 drive library objects for camera surfaces, fragment strict
 * mode, profile installation, Room invalidation observers, transaction executors and WorkManager
 * futures and constraints; kinds 11 to 21 and the fallback update toolbars, conversation lists,
 * video calls, contacts, messages and event buses. Kinds 0 and 3 can throw out of run(), and
 * several branches hold a lock on a shared object while they work. Mismatched operands fail only
 * when run() executes.
 */
package app.camera

import android.app.job.JobParameters
import android.content.Context
import android.graphics.Typeface
import android.opengl.GLSurfaceView
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

import androidx.camera.core.Logger
import androidx.camera.core.impl.DeferrableSurface
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.strictmode.FragmentStrictMode
import androidx.fragment.app.strictmode.Violation
import androidx.profileinstaller.ProfileInstallerInitializer
import androidx.recyclerview.widget.RecyclerView
import androidx.room.MultiInstanceInvalidationClient
import androidx.room.`MultiInstanceInvalidationClient$1`
import androidx.room.`MultiInstanceInvalidationClient$callback$1`
import androidx.room.TransactionExecutor
import androidx.work.ListenableWorker
import androidx.work.impl.WorkerWrapper
import androidx.work.impl.constraints.ConstraintListener
import androidx.work.impl.constraints.trackers.ConstraintTracker
import androidx.work.impl.utils.WorkForegroundRunnable
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.workers.ConstraintTrackingWorker
import androidx.work.impl.workers.b

import com.cellcrypt.federal.R
import com.soltavia.csg4.CommonStrings
import com.soltavia.csg4.modules.base.CsgActivity
import com.soltavia.csg4.modules.conversations.CsgConversationsFragment
import com.soltavia.csg4.modules.conversations.CsgConversationsParameters
import com.soltavia.csg4.modules.video_call.FedVideoCallActivity
import com.soltavia.csg4.modules.video_call.InactivityRunnable
import com.soltavia.csg4.services.connection.ConnectionStatus
import com.soltavia.csg4.services.contact.ContactService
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
import com.prireto.sc3.utils.ViewUtils
import com.prireto.sc3.webservices.contact.ContactQueryResponseDto
import com.prireto.sc3.webservices.messaging.structs.IncomingMessageDtoArray

import java.util.Arrays
import java.util.Objects

import org.koin.java.KoinJavaComponent

/**
 * first is the object acted on and second its argument in most branches; kind 0 reads only first
 * and kind 3 leaves second unread.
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

        // Kinds 0 to 21 each have a branch; any other value, negatives included, reaches the
        // fallback, which casts first to ConversationRepositoryImpl.
        when (kind) {


            0 -> {
                val deferrableSurface = first as DeferrableSurface
                val closeCache = DeferrableSurface.i
                Objects.requireNonNull(deferrableSurface)
                // If the get() on e completes, f is called with the termination message and the
                // values from l.decrementAndGet() and k.get(); any exception from that path is
                // rethrown as an IllegalArgumentException naming the surface and its c and b
                // values, raised inside a block synchronized on a.
                try {
                    deferrableSurface.e.get()
                    deferrableSurface.f(
                        "Surface terminated",
                        DeferrableSurface.l.decrementAndGet(),
                        DeferrableSurface.k.get()
                    )
                } catch (e: Exception) {
                    deferrableSurface.toString()
                    Logger.c("DeferrableSurface")
                    synchronized(deferrableSurface.a) {
                        throw IllegalArgumentException(
                            String.format(
                                "DeferrableSurface %s [closed: %b, use_count: %s] terminated with unexpected exception.",
                                deferrableSurface,
                                deferrableSurface.c,
                                deferrableSurface.b
                            ), e
                        )
                    }
                }
            }
            1 -> {
                val callback = first as ResourcesCompat.FontCallback
                // Delivers second, which must be a Typeface, to the callback through e.
                callback.e(second as Typeface)
            }
            2 -> {
                val parameter = first as FragmentStrictMode.Policy
                val violation = second as Violation

                val strictMode = FragmentStrictMode.a
                // Passes the violation to the policy's b member through a; this kind does not
                // throw itself.
                parameter.b.a(violation)
            }
            3 -> {
                // Throws the violation out of run(), so this kind never completes normally.
                val violation = first as Violation
                val strictMode = FragmentStrictMode.a
                throw violation
            }

            4 -> {
                val parameter = first as ProfileInstallerInitializer
                // second must be a Context; both operands go to the static helper c.
                ProfileInstallerInitializer.c(parameter, second as Context)
            }
            5 -> {
                val parameter = first as MultiInstanceInvalidationClient
                val tables = second as Array<String>
                val callback = `MultiInstanceInvalidationClient$callback$1`.c
                val tracker = parameter.b
                // The tables are copied so every observer wrapper receives the copy, not the
                // caller's array.
                val tablesArray = Arrays.copyOf(tables, tables.size)
                Objects.requireNonNull(tracker)
                // Observers are walked while synchronized on the map itself, so code that locks
                // the same map cannot change it mid-loop; requireNonNull turns a null tracker or
                // observer into a NullPointerException.
                synchronized(tracker.k_3) {
                    for (mapEntry in tracker.k_3) {
                        val observer = mapEntry.key
                        val wrapper = mapEntry.value
                        Objects.requireNonNull(observer)
                        // observers registered by the multi-instance client itself are skipped
                        if (observer !is `MultiInstanceInvalidationClient$1`) {
                            wrapper.b(tablesArray)
                        }
                    }
                }
            } //close 5

            //start 6
            6 -> {
                val parameter = first as Runnable
                val arg = second as TransactionExecutor
                try {
                    // a is called in finally, so it runs even when the task throws, and the task's
                    // exception still leaves run() afterwards.
                    parameter.run()
                } finally {
                    arg.a()
                }
            }
            7 -> {
                val wrapper = first as WorkerWrapper
                val future = second as ListenableFuture<*>
                // The future is cancelled, with interruption allowed, only when G already reports
                // cancelled; otherwise nothing happens.
                if (wrapper.G.isCancelled) {
                    future.cancel(true)
                }
            }
            8 -> {
                val listeners = first as List<ConstraintListener<Any?>>
                val tracker = second as ConstraintTracker<Any?>
                val it = listeners.iterator()
                // Each listener's a is called with the tracker's e in list order; an empty list
                // does nothing.
                while (it.hasNext()) {
                    it.next().a(tracker.e)
                }
            }
            9 -> {
                val wrapper = first as WorkForegroundRunnable
                val surface = second as SettableFuture<Any>

                // While d is not cancelled the value from n.a() is passed to the settable future
                // through l; once d is cancelled the settable future is cancelled instead, with
                // interruption allowed.
                if (!wrapper.d.isCancelled) {
                    surface.l(wrapper.n.a())
                } else {
                    surface.cancel(true)
                }
            }

            10 -> {
                val wrapper = first as ConstraintTrackingWorker
                val innerFuture = second as ListenableFuture<ListenableWorker.Result>

                synchronized(wrapper.q) { //some sort of lock
                    // When w is true x goes to the imported b; when false the inner future is
                    // handed to x through l. Both happen under q.
                    if (wrapper.w) {
                        val x = wrapper.x
                        b(x)
                    } else {
                        wrapper.x.l(innerFuture)
                    }
                }
            }
            11 -> {
                val wrapper = first as CsgActivity
                val status = second as ConnectionStatus



                // Storage and strings come from the activity's value holders and are cast; before
                // registration completes the status is ignored.
                val csgStorage =
                    wrapper.globalStorage.value as CsgGlobalStorage

                if (csgStorage.getBoolean(GlobalKey.IS_REGISTER_COMPLETE)) {
                    val string =
                        (wrapper.commonStrings.value as CommonStrings).getStatusText(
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


                // enabled true shows the empty text and hides the list; false does the reverse,
                // and INVISIBLE keeps both views' layout space.
                val empty =
                    fragment.findCachedViewById(com.prireto.sc3.R.id.empty_layout) as TextView
                empty.visibility = if (parameters.enabled) View.VISIBLE else View.INVISIBLE
                val conversations =
                    fragment.findCachedViewById(com.prireto.sc3.R.id.csg_conversations) as RecyclerView
                conversations.visibility = if (parameters.enabled) View.INVISIBLE else View.VISIBLE
            } //end case 12
            13->{

                val fragment = first as FedVideoCallActivity
                val motionEvent = second as MotionEvent

                // trigger becomes true only when a renderer and its target exist and the target
                // accepts the touch; coordinates are truncated, so y 48.7 is passed as 48.
                var trigger = false
                val renderer = fragment.renderer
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
                    (fragment.findCachedViewById(com.prireto.sc3.R.id.csg_video_surface) as GLSurfaceView).performClick()
                }//end if

                // Posted on the UI thread after every touch, hit or not, carrying the hit flag.
                fragment.runOnUiThread(
                    InactivityRunnable(
                        fragment,
                        trigger,
                        1
                    )
                )
            }
            14 -> {
                val fragment = first as ContactService
                val contact = second as DbContact
                // Dispatches the service's own form of the stored contact under the contact's uid.
                fragment.uidEvents.dispatch(
                    contact.uid, fragment.toCsgContact(contact)
                )
            }
            15 -> {
                val fragment = first as JobInfoSchedulerService
                val params = second as JobParameters
                // false tells the scheduler not to reschedule this job.
                fragment.jobFinished(params, false)
            }
            16 -> {
                val fragment = first as BaseActivity
                val status = second as ConnectionStatus

                // toolbarController here holds the activity's current fragment; while it is null
                // the status change is dropped.
                val toolbarController = fragment.currentFragment
                if (toolbarController != null) {
                    // The status text is resolved from the Koin container before taking the lock.
                    val string = (KoinJavaComponent.a(
                        CommonStrings::class.java, null, null, 6
                    ) as CommonStrings).getStatusText(status)
                    val toolbarController2 = fragment.toolbarController
                    // The registration check and the call to n on the action bar happen together
                    // under toolbarController2's lock.
                    synchronized(toolbarController2) {
                        if (toolbarController2.csgStorage.getBoolean(
                                GlobalKey.IS_REGISTER_COMPLETE
                            )
                        ) {
                            toolbarController2.actionBar.n(string)
                        }
                    }
                }
            }
            17 -> {
                val fragment = first as MessageReceiver
                val messages = second as IncomingMessageDtoArray

                // Processes the whole batch through the static entry point, on the thread running
                // this runnable.
                MessageReceiver.processReceivedMessages(
                    fragment,
                    messages
                )
            }
            18 -> {
                val fragment = first as MessageReceiver
                val conversation = second as DbConversation
                // The conversation's id is handed to c on the agent.
                fragment.conversationsAgent.c(conversation.id)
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
                this.applyContactResults()
            }
            21 -> {
                val parameter = first as ContactRepositoryImpl
                // second is posted as is through f, with no type check.
                parameter.eventBus.f(second)
            }
            else -> {
                val parameter = first as ConversationRepositoryImpl
                // The fallback also posts second unchecked, through the conversation repository's
                // bus.
                parameter.eventBus.f(second)
            }
        }//end when
    }//end run

    /**
     * Applies the reply to an add-contact lookup. Inputs are re-enabled first, and a null map is
     * reported as a network error. Each entry is handled separately: a key other than the pending
     * contact name gives a service error; a uid equal to the stored user uid gives the
     * cannot-add-yourself message; a nonzero result code opens a profile; a zero code goes to
     * handleQueryError. An empty map only re-enables inputs, and several entries can produce
     * several snackbars or navigations.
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

                // The fragment lock is taken per entry, including next(), and released between
                // entries.
                synchronized(fragment) {
                    val map = entries.next()

                    val target = map.key
                    val result = (map.value as ContactQueryResponseDto).uid
                    val global =
                        KoinJavaComponent.a(PrivateStorage::class.java, null, null, 6) as PrivateStorage

                    // The key must equal pendingContactName exactly; the comparison is
                    // case-sensitive.
                    if (target == fragment.pendingContactName) {
                        // A null uid skips the self check and falls through to the result code.
                        if (result != null && global.getString(PrivateKey.USER_UID).equals(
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
                            // existing contact with the same email is reused, a new one is created
                            // only when none exists, and the keyboard is hidden before navigating.
                            if (fragment.contactRepository
                                    .findByUid(result) == null
                            ) {
                                var contact: DbContact? =
                                    fragment.contactRepository
                                        .findByEmail(fragment.emailAddress)
                                if (contact == null) {
                                    contact =
                                        fragment.contactRepository.createContact(
                                            result,
                                            fragment.emailAddress,
                                            null
                                        )
                                }
                                ViewUtils.hideKeyboard(
                                    fragment.activity,
                                    fragment.inputMethodManager,
                                    fragment.view
                                )
                                fragment.openContactProfile(contact.uid)
                            } else {
                                fragment.openContactProfile(result)
                            }
                        } else {
                            fragment.handleQueryError(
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
