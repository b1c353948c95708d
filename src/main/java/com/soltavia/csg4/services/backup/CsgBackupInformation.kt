/*
 * Keeps running backup totals for observers. Each add method adds its count to a plain Int field
 * and then posts the new total to the matching LiveData, so observers get the sum so far and not
 * the last increment. The failure counters work the same way on their own fields.
 */
package com.soltavia.csg4.services.backup

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

class CsgBackupInformation {
    var contactCount = 0
    var callCount = 0
    var keyExchangeCount = 0
    var attachmentCount = 0

    val status = MutableLiveData<CsgBackupStatus>()
    val contacts = MutableLiveData<Int>()
    val calls = MutableLiveData<Int>()
    val keyExchanges = MutableLiveData<Int>()
    val attachments = MutableLiveData<Int>()
    val messages = MutableLiveData<Int>()

    var active = true

    var failedEndpointCount = 0
    var failedItemCount = 0

    val contactsFailed = MutableLiveData<Int>()
    val messagesFailed = MutableLiveData<Int>()

    /** The screens' names for the contact and item totals and for the status message. */
    val contactsExported: LiveData<Int> get() = contacts
    /**
     * messagesExported reads keyExchanges, so it moves with addKeyExchanges and with
     * addProcessedItems, which only forwards to it; addImportedEndpoints likewise only forwards to
     * addContacts.
     */
    val messagesExported: LiveData<Int> get() = keyExchanges
    val statusMessages: LiveData<Int> get() = messages

    fun addImportedEndpoints(count: Int) = addContacts(count)

    fun addProcessedItems(count: Int) = addKeyExchanges(count)

    fun addFailedEndpoints(count: Int) {
        failedEndpointCount += count
        contactsFailed.postValue(failedEndpointCount)
    }

    fun addFailedItems(count: Int) {
        failedItemCount += count
        messagesFailed.postValue(failedItemCount)
    }

    fun addAttachments(count: Int) {
        attachmentCount += count
        attachments.postValue(attachmentCount)
    }

    /**
     * postValue can be called off the main thread; if several totals are posted before the main
     * thread runs, observers see only the last one.
     */
    fun addContacts(count: Int) {
        contactCount += count
        contacts.postValue(contactCount)
    }

    fun addCalls(count: Int) {
        callCount += count
        calls.postValue(callCount)
    }

    fun addKeyExchanges(count: Int) {
        keyExchangeCount += count
        keyExchanges.postValue(keyExchangeCount)
    }
}
