/*
 * Koin provider lambda that resolves the NetworkService from its scope on invocation, with no
 * qualifier or parameters.
 */
package com.soltavia.csg4.services.connection

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class NetworkServiceInjector(
    private val scope: Scope,
    qualifier: Qualifier?,
    function: Function0<*>?,
) : Lambda<Any?>(0), Function0<Any?> {
    /**
     * The scope's definition decides whether one instance is reused.
     */
    final override fun invoke(): NetworkService {
        return scope.get(NetworkService::class, null, null)
    }
}
