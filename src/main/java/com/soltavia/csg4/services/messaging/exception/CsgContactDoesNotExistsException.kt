/*
 * Exception type that only carries the message passed to it.
 */
package com.soltavia.csg4.services.messaging.exception

class CsgContactDoesNotExistsException(
    message: String
) : Exception(message)
