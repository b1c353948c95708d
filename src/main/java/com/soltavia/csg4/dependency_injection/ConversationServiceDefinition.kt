/*
 * Builds a ConversationService with no constructor arguments on every call, as a Koin definition
 * taking a Scope.
 */
package com.soltavia.csg4.dependency_injection

import com.soltavia.csg4.services.conversation.ConversationService
import org.koin.core.scope.Scope

internal object ConversationServiceDefinition : Function1<Scope, ConversationService> {
    override fun invoke(
        scope: Scope,
    ) = ConversationService(
    )
}
