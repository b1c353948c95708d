/*
 * Binds a scope to a one-argument factory, producing the no-argument function that singleIf calls.
 */
package com.soltavia.csg4.dependency_injection

import org.koin.core.scope.Scope

internal class LoggedSingleIf45Body(
    private val factory: (Scope) -> Any,
    private val scope: Scope
) : () -> Any {
    override fun invoke(): Any = factory.invoke(scope)
}
