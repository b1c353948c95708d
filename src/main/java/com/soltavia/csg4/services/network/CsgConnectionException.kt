/*
 * Exception subclass carrying no message, cause or extra fields.
 */
package com.soltavia.csg4.services.network

class CsgConnectionException : Exception()
