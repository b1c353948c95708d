/*
 * Lets callers subscribe and unsubscribe listeners of T without being able to dispatch.
 */
package com.soltavia.csg4

interface CsgSimpleEventDispatcherRegistrator<T>{
    fun removeListener(listener: (T) -> Unit)
    fun addListener(listener: (T) -> Unit)
}
