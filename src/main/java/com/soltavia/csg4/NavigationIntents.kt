/*
 * Builds intents for contact screens and for sending email. The contact methods load the contact
 * by id and route contacts with a PBX address to the PBX screen by uid; all others go to messaging
 * or to a group or contact profile. For email, queryEmailApps finds the activities that handle a
 * mailto address and makes one explicit intent per app. createEmailChooser then fills in the
 * extras and wraps those intents in a chooser.
 */
package com.soltavia.csg4

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Parcelable
import com.soltavia.csg4.modules.CsgActivityParameter
import com.soltavia.csg4.modules.contact_profile.CsgContactProfileActivity
import com.soltavia.csg4.modules.group_profile.CsgGroupProfileActivity
import com.soltavia.csg4.modules.messaging.CsgMessagingActivity
import com.soltavia.csg4.modules.pbx.PbxContactActivity
import com.soltavia.csg4.services.contact.ContactService
import com.soltavia.csg4.services.contact.PbxContactService
import org.koin.core.KoinComponent
import org.koin.core.inject

class NavigationIntents : KoinComponent {

    /**
     * Lazy, so the service is resolved on the first .value access.
     */
    private val contactService: Lazy<ContactService> = inject()

    private val pbxContactService: Lazy<PbxContactService> = inject()

    fun createContactIntent(contactId: Long, context: Context): Intent {
        // The !! throws when no contact has this id, so callers must pass an existing one.
        val contact = contactService.value.getContactById(contactId)!!
        return if (pbxContactService.value.hasPbxAddress(contact)) {
            // The PBX screen is keyed by uid, while the messaging screen below is keyed by the
            // numeric id.
            Intent(context, PbxContactActivity::class.java)
                .putExtra(CsgActivityParameter.CONTACT_UID, contact.uid)
        } else {
            Intent(
                context,
                CsgMessagingActivity::class.java
            ).putExtra(CsgActivityParameter.CONTACT_ID, contact.id)
        }
    }

    fun createContactProfileIntent(
        context: Context,
        contactId: Long
    ): Intent {
        val contact = contactService.value.getContactById(contactId)!!
        return if (pbxContactService.value.hasPbxAddress(contact)) {
            Intent(context, PbxContactActivity::class.java)
                .putExtra(CsgActivityParameter.CONTACT_UID, contact.uid)
        } else {
            // Groups and single contacts go to different profile screens, both keyed by uid.
            Intent(context, if (contact.isGroup) CsgGroupProfileActivity::class.java else CsgContactProfileActivity::class.java)
                .putExtra(CsgActivityParameter.CONTACT_UID, contact.uid)
        }
    }

    fun hasEmailApps(context: Context): Boolean {
        // The query returns null rather than an empty list, so this is true exactly when at least
        // one app was found.
        return queryEmailApps(context) != null
    }

    fun createEmailChooser(
        context: Context, email: String,
        subject: String?,
        title: String?,
        fileToAdd: Uri?,
        body: String?
    ): Intent? {
        // The package manager is queried again on every call.
        val emailApps = queryEmailApps(context)

        emailApps?.let { intentList ->
            intentList.forEach {
                // A blank address is left out so the user can enter one in the email app.
                if (email.trim().isNotEmpty()) {
                    it.putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
                }
                if (fileToAdd != null) {
                    it.putExtra(Intent.EXTRA_STREAM, fileToAdd)
                }
                // Subject and body are put even when null.
                it.putExtra(Intent.EXTRA_SUBJECT, subject)
                it.putExtra(Intent.EXTRA_TEXT, body)
            }
            // Pick last element as main intent
            val intent = Intent.createChooser(
                intentList.removeAt(intentList.size - 1), title
            )
            // The last intent becomes the chooser target and the rest are passed as initial
            // intents, so each found app appears once; with one app the array is empty.
            intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toTypedArray<Parcelable>())
            return intent
        }

        // Null means no email app was found.
        return null
    }

    private fun queryEmailApps(context: Context): MutableList<Intent>? {
        val intent = Intent(Intent.ACTION_SENDTO)
        intent.setType("message/rfc822")
        intent.setData(Uri.parse("mailto:"))
        val intentList = ArrayList<Intent>()

        // Discovery uses SENDTO with mailto so only email clients match; each match is then given
        // an explicit ACTION_SEND intent aimed at its component.
        val resInfo = context.packageManager.queryIntentActivities(intent, 0)
        if (resInfo.size > 0) {
            for (resInfoEntry in resInfo) {
                val ai = Intent(Intent.ACTION_SEND)
                ai.setType("message/rfc822")
                ai.setData(Uri.parse("mailto:"))
                ai.component = ComponentName(
                    resInfoEntry.activityInfo.packageName,
                    resInfoEntry.activityInfo.name
                )
                intentList.add(ai)
            }
            return intentList
        }

        return null
    }
}
