/*
 * Plain exception type that carries only a message string.
 */
package com.soltavia.csg4.api.base

class RequestFailedException(message: String) : Exception(message)
