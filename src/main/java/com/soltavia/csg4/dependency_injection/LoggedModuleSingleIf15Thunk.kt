package com.soltavia.csg4.dependency_injection

import org.koin.core.scope.Scope

// Defers running the definition against the captured scope until invoked.
class LoggedModuleSingleIf15Thunk(
    private val definition: (Scope) -> Any,
    private val scope: Scope,
) : Function0<Any> {
    /**
     * Runs the definition again on every call; results are not cached here.
     */
    override fun invoke() = definition(scope)
}
