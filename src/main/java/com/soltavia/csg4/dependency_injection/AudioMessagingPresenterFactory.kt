/*
 * Builds an AudioMessagingPresenter from parameters passed at lookup time, handing the
 * construction to createIf along with this factory's condition.
 */
package com.soltavia.csg4.dependency_injection

import android.content.Context

import com.soltavia.csg4.modules.messaging.presenters.AudioMessagingPresenter

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class AudioMessagingPresenterFactory(private val condition: Function1<Scope, Boolean>) : Function2<Scope, DefinitionParameters, AudioMessagingPresenter> {
    override fun invoke(scope: Scope, it: DefinitionParameters): AudioMessagingPresenter {
        // The conversation id must come first and the Context second.
        val conversationId = it.component1<Long>()
        val context = it.component2<Context>()
        // The cast throws if createIf returns anything else, null included.
        return createIf(scope, this.condition, object : Function0<AudioMessagingPresenter> {
            override fun invoke(): AudioMessagingPresenter {
                return AudioMessagingPresenter(conversationId, context)
            }
        }) as AudioMessagingPresenter
    }
}
