/*
 * Koin provider lambda that resolves the ApplicationEventHandler from the held scope each time it
 * is invoked, passing no qualifier or parameters.
 */
package com.soltavia.csg4.services.connection

import com.soltavia.csg4.services.application.ApplicationEventHandler
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class ApplicationEventHandlerInjector(
    private val scope: Scope,
    qualifier: Qualifier?,
    function: Function0<*>?,
) : Lambda<Any?>(0), Function0<Any?> {
    /**
     * Whether repeated calls return one shared instance is decided by the scope's definition.
     */
    final override fun invoke(): ApplicationEventHandler {
        return scope.get(ApplicationEventHandler::class, null, null)
    }
}
