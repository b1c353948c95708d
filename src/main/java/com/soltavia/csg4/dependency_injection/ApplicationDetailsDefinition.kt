/*
 * Provides a Koin definition function that builds a new ApplicationDetails on each call, ignoring
 * both the scope and any parameters.
 */
package com.soltavia.csg4.dependency_injection

import com.soltavia.csg4.services.app_details.ApplicationDetails
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ApplicationDetailsDefinition : Function2<Scope, DefinitionParameters, ApplicationDetails> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = ApplicationDetails()
}
