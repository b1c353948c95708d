/*
 * Pairs a scope predicate with a scope definition and exposes them as one Koin two-argument
 * function.
 */
package com.soltavia.csg4.dependency_injection

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class LoggedModuleFactoryIf3(
    private val condition: (Scope) -> Boolean,
    private val definition: (Scope) -> Any,
) : Function2<Scope, DefinitionParameters, Any> {
    /**
     * Delegates to resolveIf, handing definition over unevaluated inside init.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): Any = scope.resolveIf(
        condition = condition,
        init = { definition(scope) },
    )
}
