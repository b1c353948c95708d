package com.soltavia.csg4.vphone

import com.ralsalix.vphone.AccountConfiguration

internal object NotificationHandlerSetter : (AccountConfiguration) -> AccountConfiguration {
    // A new handler is created on each call.
    override fun invoke(configuration: AccountConfiguration): AccountConfiguration =
        configuration.setNotificationHandler(FedNotificationHandler())
}
