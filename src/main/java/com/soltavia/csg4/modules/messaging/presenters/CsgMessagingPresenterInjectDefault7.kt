/*
 * Module-internal provider of MessagingService: invoke resolves it from the held Koin scope,
 * passing null for qualifier and parameters.
 */
package com.soltavia.csg4.modules.messaging.presenters

import org.koin.core.parameter.ParametersDefinition

@Suppress("UNCHECKED_CAST")
internal class CsgMessagingPresenterInjectDefault7(
    private val scope: org.koin.core.scope.Scope,
    qualifier: org.koin.core.qualifier.Qualifier?,
    function: ParametersDefinition?,
) : () -> com.soltavia.csg4.services.messaging.MessagingService {
    /**
     * Lookup runs per call, so a missing definition fails at invoke, not at construction.
     */
    override fun invoke(): com.soltavia.csg4.services.messaging.MessagingService =
        scope.get(
            com.soltavia.csg4.services.messaging.MessagingService::class,
            null,
            null,
        )
}
