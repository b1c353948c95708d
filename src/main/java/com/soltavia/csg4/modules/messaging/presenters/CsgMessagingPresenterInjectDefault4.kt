/*
 * Supplies ConversationService on demand: invoke resolves it from the held Koin scope, passing
 * null for qualifier and parameters.
 */
package com.soltavia.csg4.modules.messaging.presenters

import org.koin.core.parameter.ParametersDefinition

@Suppress("UNCHECKED_CAST")
class CsgMessagingPresenterInjectDefault4(
    private val scope: org.koin.core.scope.Scope,
    qualifier: org.koin.core.qualifier.Qualifier?,
    function: ParametersDefinition?,
) : () -> com.soltavia.csg4.services.conversation.ConversationService {
    /**
     * Resolution is deferred to each call, and Koin throws here if no definition matches.
     */
    override fun invoke(): com.soltavia.csg4.services.conversation.ConversationService =
        scope.get(
            com.soltavia.csg4.services.conversation.ConversationService::class,
            null,
            null,
        )
}
