/*
 * Serves as a Koin definition function that creates a new CsgDbManager on every call, without
 * reading the scope or parameters.
 */
package com.soltavia.csg4.dependency_injection

import com.soltavia.csg4.services.database.CsgDbManager
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CsgDbManagerDefinition : Function2<Scope, DefinitionParameters, CsgDbManager> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = CsgDbManager()
}
