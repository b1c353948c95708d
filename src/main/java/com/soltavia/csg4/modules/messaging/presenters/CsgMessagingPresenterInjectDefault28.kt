/*
 * Supplies MessagingScrollPresenter on demand: invoke resolves it from the held Koin scope with no
 * qualifier, forwarding the stored parameters definition.
 */
package com.soltavia.csg4.modules.messaging.presenters

import org.koin.core.parameter.ParametersDefinition

@Suppress("UNCHECKED_CAST")
class CsgMessagingPresenterInjectDefault28(
    private val scope: org.koin.core.scope.Scope,
    qualifier: org.koin.core.qualifier.Qualifier?,
    private val function: ParametersDefinition?,
) : () -> com.soltavia.csg4.modules.messaging.presenters.MessagingScrollPresenter {
    /**
     * A fresh lookup runs per call, and whether it yields a new instance depends on the scope's
     * definition.
     */
    override fun invoke(): com.soltavia.csg4.modules.messaging.presenters.MessagingScrollPresenter =
        scope.get(
            com.soltavia.csg4.modules.messaging.presenters.MessagingScrollPresenter::class,
            null,
            function,
        )
}
