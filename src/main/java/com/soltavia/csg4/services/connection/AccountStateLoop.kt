/*
 * Pulls account states one by one from the service's account and turns each into a scheduled
 * connection transition. Cancellation or the first other failure ends the loop.
 */
package com.soltavia.csg4.services.connection

import com.soltavia.csg4.services.application.DeviceNotification
import com.soltavia.csg4.vphone.AccountStateExceptionType
import com.ralsalix.vphone.AccountState
import com.prireto.sc3.logging.Logger
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.runAccountStateLoop(service: ConnectionService) {
    while (true) {
        try {
            // nextState suspends until the next state arrives. A null account throws here, and the
            // general catch below handles it as an account error.
            val state = service.account!!.nextState()
            // States other than these three are ignored, and the loop keeps waiting.
            when (state) {
                AccountState.UNREGISTERED -> service.scheduleTransition(ConnectionService.ConnectionTransition.NOTIFY_ON_UNREGISTERED)
                AccountState.REGISTERING -> service.scheduleTransition(ConnectionService.ConnectionTransition.NOTIFY_ON_REGISTERING)
                AccountState.REGISTERED -> service.scheduleTransition(ConnectionService.ConnectionTransition.NOTIFY_ON_REGISTERED)
                else -> {}
            }
        } catch (e: CancellationException) {
            // CancellationException is itself an Exception, so it must be caught first; stopping
            // the coroutine then ends the loop without reporting an account error.
            Logger.logError(javaClass, "Connection state error on getting the next VPhone account state", e)
            break
        } catch (e: Exception) {
            // The first exception type whose matcher accepts the message wins; with no match,
            // UNEXPECTED is used.
            val exceptionType = AccountStateExceptionType.values()
                .firstOrNull { it.doesMatchMessage(e.message) } ?: AccountStateExceptionType.UNEXPECTED
            // Only invalid credentials also raise the new-device sign-in notification, ahead of
            // the error transition.
            if (exceptionType == AccountStateExceptionType.INVALID_CREDENTIALS) {
                service.applicationEventHandler.value.handleNotification(DeviceNotification.NEW_DEVICE_SIGNIN)
            }
            Logger.logError(javaClass, "Connection state error on getting the next VPhone account state of $exceptionType", e)
            service.scheduleTransition(ConnectionService.ConnectionTransition.NOTIFY_ON_ACCOUNT_ERROR)
            // After any error the loop stops for good, and later states are not read.
            break
        }
    }
}
