/*
 * Exposes a ConnectionService that Koin resolves lazily through the inject delegate.
 */
package com.soltavia.csg4.utils

import com.soltavia.csg4.services.connection.ConnectionService
import org.koin.core.KoinComponent
import org.koin.core.inject

object CsgParameterValidationUtils: KoinComponent {

    val connectionService: ConnectionService by inject()
}
