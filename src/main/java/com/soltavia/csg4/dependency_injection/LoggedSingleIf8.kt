/*
 * Wraps a condition and a definition into Koin's definition signature. Each resolution tests the
 * condition on the requesting scope and then builds the instance, or throws
 * CsgKoinIllegalStateException.
 */
package com.soltavia.csg4.dependency_injection

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class LoggedSingleIf8(
    private val condition: (Scope) -> Boolean,
    private val definition: (Scope) -> Any
) : (Scope, DefinitionParameters) -> Any {

    /**
     * The body object captures this scope, because singleIf only calls a definition that takes no
     * arguments.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): Any = scope.singleIf(
        condition = condition,
        definition = LoggedSingleIf8Body(definition, scope)
    )
}
