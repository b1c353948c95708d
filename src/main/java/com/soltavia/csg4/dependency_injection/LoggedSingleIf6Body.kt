/*
 * Binds a scope to a one-argument definition, producing the no-argument function that singleIf
 * calls.
 */
package com.soltavia.csg4.dependency_injection

import org.koin.core.scope.Scope

internal class LoggedSingleIf6Body(
    private val definition: (Scope) -> Any,
    private val scope: Scope
) : () -> Any {
    override fun invoke(): Any = definition.invoke(scope)
}
