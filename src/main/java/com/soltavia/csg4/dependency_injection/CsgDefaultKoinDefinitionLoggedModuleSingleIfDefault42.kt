/*
 * Adapts a condition and a factory over a scope into a two-argument definition; the parameters are
 * ignored and singleIf's result is returned.
 */
package com.soltavia.csg4.dependency_injection

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class CsgDefaultKoinDefinitionLoggedModuleSingleIfDefault42(
    private val condition: (Scope) -> Boolean,
    private val factory: (Scope) -> Any?
) : Function2<Scope, DefinitionParameters, Any?> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = scope.singleIf(condition) { factory(scope) }
}
