package com.soltavia.csg4.services.messaging.send.request

/**
 * Throw this exception, if the result of sending the message would not change anything
 */
class CsgUnnecessaryMessageException(message: String) : Exception(message)
