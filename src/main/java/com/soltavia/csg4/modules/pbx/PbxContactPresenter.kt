/*
 * Drives a PBX contact screen by filling PbxContactParameters from the contact and extension
 * services and turning user actions into parameter events. The contact is looked up once at
 * construction. updateState runs in init and again on every onResume, rewriting the name,
 * initials, label and full extension list, then posting loaded. Calls run as coroutines on the
 * main dispatcher under this presenter's Job. Adding an extension and clearing the search only
 * post events for the view to act on.
 */
package com.soltavia.csg4.modules.pbx

import android.content.Context
import android.content.Intent
import com.soltavia.csg4.modules.CsgActivityParameter
import com.soltavia.csg4.modules.pbx.extensions.PbxAddExtensionActivity
import com.cellcrypt.federal.R
import com.soltavia.csg4.CsgDispatchers
import com.soltavia.csg4.initials
import com.soltavia.csg4.normalizeWhitespace
import com.soltavia.csg4.modules.base.CsgPresenter
import com.soltavia.csg4.modules.pbx.extensions.PbxExtension
import com.soltavia.csg4.services.call.CallService
import com.soltavia.csg4.services.call.CsgStartCallResponse
import com.soltavia.csg4.services.connection.ConnectionService
import com.soltavia.csg4.services.contact.ContactService
import com.soltavia.csg4.services.contact.CsgContact
import com.soltavia.csg4.services.contact.PbxContactService
import com.prireto.sc3.logging.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.core.KoinComponent
import org.koin.core.inject
import kotlin.coroutines.CoroutineContext

class PbxContactPresenter(
  val contactId: String
) : CsgPresenter<PbxContactParameters>(), KoinComponent, CoroutineScope {

  private val dispatchers: CsgDispatchers by inject()
  /**
   * The main dispatcher plus a Job made here, so every launch in this presenter runs on the main
   * dispatcher under one parent job.
   */
  private val context = dispatchers.main + Job()
  private val androidContext: Context by inject()
  private val contactService: ContactService by inject()
  val pbxContactService: PbxContactService by inject()
  val connectionService: ConnectionService by inject()
  private val callService: CallService by inject()

  /**
   * Resolved once at construction. A missing contact makes construction throw, so the rest of the
   * class can rely on a non-null contact.
   */
  val contact: CsgContact = contactService.getContactByUid(contactId)
    ?: throw Exception("Cannot load contact")

  internal val parameters = PbxContactParameters()
  override fun getParameters() = parameters

  /**
   * Runs after the property initializers above, so contact and parameters already exist when
   * updateState reads and writes them.
   */
  init {
    updateState()
  }

  override val coroutineContext: CoroutineContext
    get() = context

  override fun onResume() {
    updateState()
  }

  fun callContact() = launch {
    // An existing call ends the action before anything is logged or started, and the reason is
    // shown through titleEvent.
    if (callService.hasCurrentCall()) {
      parameters.titleEvent.value = androidContext.getString(R.string.already_in_call)
      return@launch
    }
    Logger.log(
      javaClass,
      "Call update: call button clicked on PBX"
    )
    val response = callService.startCall(contactId, false)
    // Only an error response is surfaced; any other response leaves the parameters untouched.
    if (response is CsgStartCallResponse.Error) {
      parameters.messageEvent.value = response.message
    }
  }

  /** Opens the screen that adds an extension to this contact. */
  fun addExtension() {
    val intent = Intent(androidContext, PbxAddExtensionActivity::class.java)
    intent.putExtra(CsgActivityParameter.CONTACT_ID, contactId)
    parameters.activityResultEvent.value = Pair(intent, null)
  }

  /** Posting loaded empties the search box, which refilters with an empty query. */
  fun clearSearch() {
    parameters.loaded.value = Unit
  }

  // Without a query the extensions are returned unsorted; with one they are sorted and filtered.
  fun filterExtensions(query: String?): List<PbxExtension> {
    // A null repository result becomes an empty list, so this method never returns null.
    val extensions = pbxContactService.pbxExtensionRepository.findByPbxUid(contactId)
      ?.map { PbxExtension(it.extensionName, it.extensionNumber) }
      ?: emptyList()
    val normalizedQuery = query?.normalizeWhitespace()
    return if (normalizedQuery.isNullOrEmpty()) {
      extensions
    } else {
      // The sort key is the name with whitespace normalized, falling back to the number when that
      // is blank. The name must start with the query, ignoring case, or the number must contain
      // it; query "1" keeps number "210" whatever the name.
      extensions.sortedBy { extension -> extension.name.normalizeWhitespace().ifBlank { extension.extension } }
        .filter { it.name.startsWith(normalizedQuery, ignoreCase = true) ||
          it.extension.contains(normalizedQuery) }
    }
  }

  private fun updateState() {
    val name = contact.title
    val initials = name.initials()
    val label = contactService.choosePrimaryAlias(contact.aliases)
    // Always the unfiltered list, so each resume resets the shown extensions regardless of any
    // earlier query.
    val extensions = filterExtensions(null)
    val noExtensions = extensions.isEmpty()

    parameters.name.value = name
    parameters.initials.value = initials
    parameters.label.value = label
    parameters.extensions.value = extensions
    parameters.noExtensions.value = noExtensions
    // Posted last, after every field is set, so observers of loaded see the new values.
    parameters.loaded.value = Unit
  }
}
