/*
 * Receives the parameters object each time that object notifies a change.
 */
package com.soltavia.csg4.modules.base

interface CsgObserver<in T> {
    fun onParametersChanged(parameters: T)
}
