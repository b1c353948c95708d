/*
 * Binds a factory to a captured scope, so that each no-argument invoke calls the factory again
 * with that scope.
 */
package com.soltavia.csg4.dependency_injection

import org.koin.core.scope.Scope

class CsgDefaultKoinDefinitionLoggedModuleSingleIfDefault45Provider(
    private val factory: (Scope) -> Any?,
    private val scope: Scope
) : Function0<Any?> {
    override fun invoke() = factory(scope)
}
