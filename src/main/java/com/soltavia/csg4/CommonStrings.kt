package com.soltavia.csg4

import android.content.Context
import com.cellcrypt.federal.R
import com.soltavia.csg4.services.connection.ConnectionStatus
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Texts shown on several screens.
 */
class CommonStrings : KoinComponent {
    private val context: Context by inject()

    /** The connection state as the toolbars show it. */
    fun statusText(status: ConnectionStatus): String = context.getString(
        when (status) {
            ConnectionStatus.OFFLINE -> R.string.app_offline
            ConnectionStatus.NO_INTERNET -> R.string.no_network_connection
            ConnectionStatus.CONNECTING -> R.string.app_connecting
            ConnectionStatus.CONNECTED -> R.string.status_online
        }
    )
}
