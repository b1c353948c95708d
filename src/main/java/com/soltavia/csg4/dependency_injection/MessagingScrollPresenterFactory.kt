/*
 * Produces a MessagingScrollPresenter from a conversation and a background coroutine context given
 * at lookup time, passing construction to createIf with the injected condition.
 */
package com.soltavia.csg4.dependency_injection

import com.soltavia.csg4.modules.messaging.presenters.MessagingScrollPresenter
import com.soltavia.csg4.services.conversation.CsgConversation

import kotlin.coroutines.CoroutineContext

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class MessagingScrollPresenterFactory(private val condition: Function1<Scope, Boolean>) : Function2<Scope, DefinitionParameters, MessagingScrollPresenter> {
    override fun invoke(scope: Scope, it: DefinitionParameters): MessagingScrollPresenter {
        // The CsgConversation must come first, followed by the background CoroutineContext.
        val conversation = it.component1<CsgConversation>()
        val backgroundCoroutineContext = it.component2<CoroutineContext>()
        // The lambda captures both values, and the cast throws if the result is not this presenter
        // type.
        return createIf(scope, this.condition, object : Function0<MessagingScrollPresenter> {
            override fun invoke(): MessagingScrollPresenter {
                return MessagingScrollPresenter(conversation, backgroundCoroutineContext)
            }
        }) as MessagingScrollPresenter
    }
}
