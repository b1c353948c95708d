/*
 * Hands each incoming call from the service's account to the call service until the first
 * exception, which is logged and ends the loop.
 */
package com.soltavia.csg4.services.connection

import com.prireto.sc3.logging.Logger
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.runIncomingCallLoop(service: ConnectionService) {
    while (true) {
        try {
            // This suspends until a call arrives. Cancellation and a null account both end up in
            // the catch below.
            service.callService.value.handleIncomingCall(service.account!!.nextIncomingCall())
        } catch (e: Exception) {
            Logger.logError(javaClass, "Connection state error on getting the next VPhone incoming call", e)
            break
        }
    }
}
