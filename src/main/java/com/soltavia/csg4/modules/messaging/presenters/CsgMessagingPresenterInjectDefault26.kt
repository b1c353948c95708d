/*
 * Supplies MessagingSelectionPresenter on demand: invoke resolves it from the held Koin scope with
 * no qualifier, forwarding the stored parameters definition.
 */
package com.soltavia.csg4.modules.messaging.presenters

import org.koin.core.parameter.ParametersDefinition

@Suppress("UNCHECKED_CAST")
class CsgMessagingPresenterInjectDefault26(
    private val scope: org.koin.core.scope.Scope,
    qualifier: org.koin.core.qualifier.Qualifier?,
    private val function: ParametersDefinition?,
) : () -> com.soltavia.csg4.modules.messaging.presenters.MessagingSelectionPresenter {
    /**
     * Nothing is resolved until invoke runs, and Koin throws here if no definition matches.
     */
    override fun invoke(): com.soltavia.csg4.modules.messaging.presenters.MessagingSelectionPresenter =
        scope.get(
            com.soltavia.csg4.modules.messaging.presenters.MessagingSelectionPresenter::class,
            null,
            function,
        )
}
