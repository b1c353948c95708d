/*
 * Wraps a Koin scope as a no-argument function that asks the scope for a Context by type each time
 * it is invoked.
 */
package com.soltavia.csg4.vphone

import android.content.Context
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

/**
 * Resolves the [Context] instance from the koin scope
 */
class InjectContext(
    private val scope: Scope, qualifier: Qualifier? = null,
    function: (() -> DefinitionParameters)? = null
) : () -> Context {
    override fun invoke(): Context = scope.get()
}
