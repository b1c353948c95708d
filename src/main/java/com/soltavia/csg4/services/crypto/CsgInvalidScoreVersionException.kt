package com.soltavia.csg4.services.crypto

/**
 * Thrown when a call is not supported by the sCore version in use.
 */
class CsgInvalidScoreVersionException(message: String): Exception(message)
