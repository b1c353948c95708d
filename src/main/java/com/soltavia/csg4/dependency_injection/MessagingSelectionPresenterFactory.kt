/*
 * Builds a MessagingSelectionPresenter from three lookup parameters, passing the constructor call
 * and this factory's condition to createIf.
 */
package com.soltavia.csg4.dependency_injection

import android.content.Context

import com.soltavia.csg4.modules.messaging.presenters.MessagingSelectionPresenter

import kotlin.coroutines.CoroutineContext

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class MessagingSelectionPresenterFactory(private val condition: Function1<Scope, Boolean>) : Function2<Scope, DefinitionParameters, MessagingSelectionPresenter> {
    override fun invoke(scope: Scope, it: DefinitionParameters): MessagingSelectionPresenter {
        // The order is fixed: the Long conversation id, then the Context, then the background
        // CoroutineContext.
        val conversationId = it.component1<Long>()
        val context = it.component2<Context>()
        val backgroundCoroutineContext = it.component3<CoroutineContext>()
        // The construction lambda captures all three values, and a result of any other type, or
        // null, fails the cast.
        return createIf(scope, this.condition, object : Function0<MessagingSelectionPresenter> {
            override fun invoke(): MessagingSelectionPresenter {
                return MessagingSelectionPresenter(conversationId, context, backgroundCoroutineContext)
            }
        }) as MessagingSelectionPresenter
    }
}
