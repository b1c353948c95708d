/*
 * Acts as a lazy supplier of PrivateStorageService: construction only stores the Koin scope, and
 * each invocation performs a fresh by-type resolution from that scope.
 */
package com.soltavia.csg4.vphone

import com.soltavia.csg4.services.private_storage.PrivateStorageService
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

/**
 * Resolves a [PrivateStorageService] instance from the koin scope
 */
class InjectPrivateStorageService(
    private val scope: Scope, qualifier: Qualifier? = null,
    function: (() -> DefinitionParameters)? = null
) : () -> PrivateStorageService {
    override fun invoke(): PrivateStorageService = scope.get()
}
