/*
 * Supplies PinLock on demand: invoke resolves it from the held Koin scope, passing null for
 * qualifier and parameters.
 */
package com.soltavia.csg4.modules.messaging.presenters

import org.koin.core.parameter.ParametersDefinition

@Suppress("UNCHECKED_CAST")
class CsgMessagingPresenterInjectDefault3(
    private val scope: org.koin.core.scope.Scope,
    qualifier: org.koin.core.qualifier.Qualifier?,
    function: ParametersDefinition?,
) : () -> com.soltavia.csg4.services.applock.PinLock {
    /**
     * Lookup runs per call, so a missing definition fails at invoke, not at construction.
     */
    override fun invoke(): com.soltavia.csg4.services.applock.PinLock =
        scope.get(
            com.soltavia.csg4.services.applock.PinLock::class,
            null,
            null,
        )
}
