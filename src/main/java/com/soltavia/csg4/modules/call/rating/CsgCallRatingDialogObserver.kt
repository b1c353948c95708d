/*
 * Adapts a Kotlin function to a LiveData Observer. Equality and hash follow the wrapped function,
 * so two wrappers of one function count as the same observer.
 */
package com.soltavia.csg4.modules.call.rating

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class CsgCallRatingDialogObserver<T>(private val function: (T?) -> Unit) : Observer<T>, FunctionAdapter {
    override fun onChanged(t: T) = function(t)
    override fun getFunctionDelegate(): Function<*> = function
    override fun equals(other: Any?) = other is Observer<*> && other is FunctionAdapter && function == other.functionDelegate
    override fun hashCode() = function.hashCode()
}
