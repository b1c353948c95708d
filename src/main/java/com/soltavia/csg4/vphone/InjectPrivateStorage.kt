/*
 * Holds a Koin scope and, when invoked, resolves a PrivateStorage from it by type, so the
 * dependency is fetched only when needed.
 */
package com.soltavia.csg4.vphone

import com.soltavia.csg4.storage.PrivateStorage
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

/**
 * Resolves a [PrivateStorage] instance from the koin scope
 */
class InjectPrivateStorage(
    private val scope: Scope, qualifier: Qualifier? = null,
    function: (() -> DefinitionParameters)? = null
) : () -> PrivateStorage {
    /**
     * Each call queries the scope again; whether that yields the same instance depends on how the
     * scope defines it.
     */
    override fun invoke(): PrivateStorage = scope.get()
}
