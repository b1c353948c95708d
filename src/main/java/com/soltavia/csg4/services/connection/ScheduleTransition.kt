/*
 * Logs the transition and then hands it to the service, so the log line always precedes
 * processing.
 */
package com.soltavia.csg4.services.connection

import com.prireto.sc3.logging.Logger
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.runScheduledTransition(
    transition: ConnectionService.ConnectionTransition,
    service: ConnectionService,
) {
    Logger.log(javaClass, "Connection scheduling transition: <$transition>")
    service.processTransition(transition)
}
