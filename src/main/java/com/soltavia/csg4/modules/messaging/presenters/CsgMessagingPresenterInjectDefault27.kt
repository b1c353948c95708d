/*
 * Supplies MessagingListDataSource on demand: invoke resolves it from the held Koin scope with no
 * qualifier, forwarding the stored parameters definition.
 */
package com.soltavia.csg4.modules.messaging.presenters

import org.koin.core.parameter.ParametersDefinition

@Suppress("UNCHECKED_CAST")
class CsgMessagingPresenterInjectDefault27(
    private val scope: org.koin.core.scope.Scope,
    qualifier: org.koin.core.qualifier.Qualifier?,
    private val function: ParametersDefinition?,
) : () -> com.soltavia.csg4.modules.messaging.MessagingListDataSource {
    /**
     * Lookup is deferred to each call, so construction needs no definition to exist.
     */
    override fun invoke(): com.soltavia.csg4.modules.messaging.MessagingListDataSource =
        scope.get(
            com.soltavia.csg4.modules.messaging.MessagingListDataSource::class,
            null,
            function,
        )
}
