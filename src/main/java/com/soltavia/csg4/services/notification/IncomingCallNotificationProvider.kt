/*
 * Supplies the notification content for a ringing incoming call on the shared "call" channel, with
 * a voice or video title, the contact's decrypted photo as the large icon, and reject and answer
 * buttons. Each getter reads the constructed call and the lazily injected services, so nothing is
 * resolved until a getter runs.
 */
package com.soltavia.csg4.services.notification

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.graphics.drawable.Icon
import android.net.Uri
import android.os.Build
import com.cellcrypt.federal.R
import com.soltavia.csg4.services.applock.PinLock
import com.soltavia.csg4.services.attachment.AttachmentService
import com.soltavia.csg4.services.call.CallActivityStarter
import com.soltavia.csg4.services.call.CsgCall
import com.soltavia.csg4.services.user_details.UserDetails
import com.soltavia.csg4.services.user_details.UserDetailsKey
import org.koin.core.KoinComponent
import org.koin.core.inject
import java.io.ByteArrayOutputStream
import java.io.File

class IncomingCallNotificationProvider(private val call: CsgCall) : NotificationProvider, KoinComponent {
    private val contextLazy: Lazy<Context> = inject()
    private val pinLockLazy: Lazy<PinLock> = inject()
    private val userDetailsLazy: Lazy<UserDetails> = inject()
    private val attachmentServiceLazy: Lazy<AttachmentService> = inject()
    private val callActivityStarterLazy: Lazy<CallActivityStarter> = inject()

    /**
     * Shorthands that read the lazy injected values at the moment they are used, not at
     * construction.
     */
    private val starter get() = callActivityStarterLazy.value
    private val context get() = contextLazy.value

    override fun getType(): NotificationType = NotificationType.INCOMING_CALL

    override fun getChannelId(): String {
        return "call"
    }

    override fun isHighPriority(): Boolean {
        return false
    }

    /**
     * These flags are the reverse of InCallNotificationProvider, which reports not ongoing and
     * auto-cancel.
     */
    override fun isOngoing(): Boolean {
        return true
    }

    override fun isAutoCancel(): Boolean {
        return false
    }

    override fun getTitle(): String {
        val titleRes = if (call.isVideoCall) {
            R.string.incoming_video_call_ellipsis
        } else {
            R.string.incoming_voice_call_ellipsis
        }
        return context.getString(titleRes)
    }

    override fun getLargeIcon(): Icon? {
        // Decrypt the contact's attachment into memory and use it as the large icon.
        val attachmentKey = call.contact.photo ?: return null
        val encryptedAttachmentUri = call.contact.displayName ?: return null

        // Each early return leaves the notification without a large icon: a null photo key, a null
        // second contact field, or a URI whose path is null.
        val encryptedAttachmentFile = File(Uri.parse(encryptedAttachmentUri).path ?: return null)
        // decryptFile writes into this in-memory stream, and its full contents, from offset 0 for
        // size() bytes, become the icon data.
        val stream = ByteArrayOutputStream()
        attachmentServiceLazy.value.decryptFile(encryptedAttachmentFile, attachmentKey, stream)

        return Icon.createWithData(stream.toByteArray(), 0, stream.size())
    }

    override fun getSmallIconRes(): Int {
        return R.drawable.ic_action_call
    }

    override fun getContentIntent(): PendingIntent {
        return starter.getOpenCsgIncomingCallActivityIntentPendingIntent()
    }

    override fun getActions(): List<Notification.Action> {
        val rejectAction = Notification.Action.Builder(
            Icon.createWithResource(context, R.drawable.ic_hangup),
            context.getString(R.string.reject),
            starter.getRejectCallBroadcastIntent()
        ).also {
            // Semantic actions exist only from API 28 (P). On older versions the builder is used
            // without one, and both buttons get the call semantic.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                it.setSemanticAction(Notification.Action.SEMANTIC_ACTION_CALL)
            }
        }.build()

        val answerAction = Notification.Action.Builder(
            Icon.createWithResource(context, R.drawable.ic_system_call),
            context.getString(R.string.answer),
            starter.getAnswerCallIntentPendingIntent()
        ).also {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                it.setSemanticAction(Notification.Action.SEMANTIC_ACTION_CALL)
            }
        }.build()

        // Reject comes before answer. The list is built even when the PIN check below discards it.
        val actions = listOf(rejectAction, answerAction)

        // If the PIN lock is enabled and the PIN lock call user details setting is enabled, then
        // don't show the action buttons so the call has to be answered in the app itself.
        return if (pinLockLazy.value.hasPinLock() &&
            userDetailsLazy.value.isEnabled(UserDetailsKey.PIN_LOCK_CALL)) {
            // Example: a PIN lock that is set while the PIN_LOCK_CALL setting is disabled still
            // returns both buttons, because both conditions must hold for the list to be empty.
            emptyList()
        } else {
            actions
        }
    }
}
