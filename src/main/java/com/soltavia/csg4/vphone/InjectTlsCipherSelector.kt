/*
 * Resolves a TlsCipherSelector from the held Koin scope by type on each invocation, postponing the
 * lookup until a caller needs it.
 */
package com.soltavia.csg4.vphone

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

/**
 * Resolves a [TlsCipherSelector] instance from the koin scope
 */
class InjectTlsCipherSelector(
    private val scope: Scope, qualifier: Qualifier? = null,
    function: (() -> DefinitionParameters)? = null
) : () -> TlsCipherSelector {
    override fun invoke(): TlsCipherSelector = scope.get()
}
