/*
 * Thrown by createPresenter so that CsgActivity logs the message, finishes and skips the rest of
 * its setup.
 */
package com.soltavia.csg4.modules.base

class CsgPresenterInitializationFailedException(message: String) : Exception(message)
