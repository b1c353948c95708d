/*
 * Resolves AudioMessagingPresenter from the Koin scope on every invoke, with no qualifier.
 */
package com.soltavia.csg4.modules.messaging.presenters

import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class AudioMessagingPresenterProvider(
    private val scope: Scope,
    qualifier: Qualifier?,
    private val value: ParametersDefinition?
) : Function0<Any> {
    /**
     * The stored parameters definition is passed through so the presenter's definition receives
     * it.
     */
    override fun invoke(): Any =
        scope.get<AudioMessagingPresenter>(AudioMessagingPresenter::class, null, value)
}
