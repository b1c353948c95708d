/*
 * Koin provider lambda that resolves the CallService from its scope on each invocation, without a
 * qualifier or parameters.
 */
package com.soltavia.csg4.services.connection

import com.soltavia.csg4.services.call.CallService
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class CallServiceInjector(
    private val scope: Scope,
    qualifier: Qualifier?,
    function: Function0<*>?,
) : Lambda<Any?>(0), Function0<Any?> {
    /**
     * The scope's definition decides whether one instance is reused across calls.
     */
    final override fun invoke(): CallService {
        return scope.get(CallService::class, null, null)
    }
}
