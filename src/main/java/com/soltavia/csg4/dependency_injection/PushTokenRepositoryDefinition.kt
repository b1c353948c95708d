/*
 * Acts as a Koin definition function that returns a newly constructed PushTokenRepository on each
 * call, ignoring the scope and parameters.
 */
package com.soltavia.csg4.dependency_injection

import com.soltavia.csg4.services.push.PushTokenRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PushTokenRepositoryDefinition : Function2<Scope, DefinitionParameters, PushTokenRepository> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = PushTokenRepository()
}
