/*
 * Drives the create-group screen. It owns the parameters the activity observes and a coroutine
 * scope that clearObserver cancels. It turns the member-picker result into contact items,
 * published through selectedContacts. Services come lazily from Koin.
 */
package com.soltavia.csg4.modules.create_group

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.soltavia.csg4.CsgDispatchers
import com.soltavia.csg4.modules.CsgActivityParameter
import com.soltavia.csg4.modules.base.CsgPresenter
import com.soltavia.csg4.services.connection.ConnectionService
import com.soltavia.csg4.services.contact.ContactService
import com.soltavia.csg4.services.contact.CsgContactsLoader
import com.soltavia.csg4.utils.StringProvider
import com.prireto.sc3.modules.group_profile.service.GroupService
import com.prireto.sc3.storage.dao.DbContactDao

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel

import org.koin.core.KoinComponent
import org.koin.core.inject

import kotlin.coroutines.CoroutineContext

internal class CsgCreateGroupPresenter(val context: Context) :
    CsgPresenter<CsgCreateGroupParameters>(),
    CoroutineScope,
    KoinComponent {

    /**
     * getParameters returns this single instance, so the activity observes the same LiveData this
     * presenter writes.
     */
    internal val parameters = CsgCreateGroupParameters()

    /**
     * inject() is lazy, but the next line reads dispatchers during construction, so Koin must
     * already provide CsgDispatchers when this presenter is created.
     */
    private val dispatchers: CsgDispatchers by inject()
    /**
     * A dedicated Job lets the cancel in clearObserver stop every coroutine started in this scope;
     * once cancelled, the scope cannot start new ones.
     */
    private val scopeContext = dispatchers.main + Job()
    override val coroutineContext: CoroutineContext
        get() = scopeContext

    private val contactService: ContactService by inject()

    /**
     * The JvmName renames the generated getter, avoiding a JVM signature clash with the explicit
     * getGroupService() below; the same applies to stringProvider.
     */
    @get:JvmName("groupServiceDelegate") private val groupService: GroupService by inject()

    val connectionService: ConnectionService by inject()

    @get:JvmName("stringProviderDelegate") private val stringProvider: StringProvider by inject()

    override fun getParameters(): CsgCreateGroupParameters {
        return parameters
    }

    override fun clearObserver() {
        super.clearObserver()

        coroutineContext.cancel()
    }

    /**
     * Only RESULT_OK results are handled, and only request code 10; anything else leaves the state
     * unchanged.
     */
    override fun onActivityResultData(requestCode: Int, resultCode: Int, intent: Intent) {
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // result of picking the members for the new group
                10 -> {

                    // If the key or the extras are missing, selectedContacts keeps its previous
                    // value.
                    if (intent.hasExtra(CsgActivityParameter.selectedContactsKey)) {
                        intent.extras?.getCharSequenceArrayList(CsgActivityParameter.selectedContactsKey)
                            ?.let { uids ->
                                val loader = CsgContactsLoader()
                                // Restricts the query to contacts whose Uid appears in the
                                // returned list; the spread turns the list into the vararg that
                                // in() expects.
                                val query = loader.buildContactQuery("")
                                    .where(
                                        DbContactDao.Properties.Uid.`in`(*uids.toTypedArray()),
                                    )
                                // list() runs the query on the calling thread, and uids with no
                                // matching row are simply absent from the result.
                                val users = loader.sortByName(query.list())

                                // Assigning value rather than posting requires the main thread,
                                // and the activity's observer then replaces the adapter's list.
                                parameters.selectedContacts.value =
                                    users.map { user ->
                                        contactService.toContactItem(user)
                                    }
                            }
                    }
                }
                else -> {

                }
            }
        }
    }

    /**
     * Public accessors expose the privately injected services to callers outside this class.
     */
    fun getGroupService(): GroupService {
        return groupService
    }

    fun getStringProvider(): StringProvider {
        return stringProvider
    }
}
