/*
 * Handles a queued push in the background. Once registration is complete, it starts the
 * application components and tells the connection service that a push arrived, and it always
 * reports success.
 */
package com.soltavia.csg4.services.push

import android.content.Context
import androidx.work.WorkerParameters
import androidx.work.Worker
import com.soltavia.csg4.CsgDispatchers
import com.soltavia.csg4.services.connection.ConnectionService
import com.soltavia.csg4.storage.CsgGlobalStorage
import com.soltavia.csg4.storage.GlobalKey
import com.soltavia.csg4.utils.ApplicationController
import kotlinx.coroutines.runBlocking
import org.koin.core.KoinComponent
import org.koin.core.inject

open class CsgPushWorker(
    context: Context,
    params: WorkerParameters,
) :
    Worker(context, params), KoinComponent {
    private val dispatchers: CsgDispatchers by inject()
    private val applicationController: ApplicationController by inject()
    private val connectionService: ConnectionService by inject()
    private val globalStorage: CsgGlobalStorage by inject()

    override fun doWork(): Result {
        // runBlocking holds the worker thread while the block runs on the main dispatcher, so
        // doWork returns only after both calls finish.
        runBlocking(dispatchers.main) {
            // Nothing to do until registration has finished
            if (!globalStorage.getBoolean(GlobalKey.IS_REGISTER_COMPLETE)) {
                return@runBlocking
            }
            applicationController.startApplicationComponents()
            connectionService.notifyPushReceived()
        }
        // Success is returned even when registration was incomplete and nothing ran, so
        // WorkManager does not retry the push.
        return Result.success()
    }
}
