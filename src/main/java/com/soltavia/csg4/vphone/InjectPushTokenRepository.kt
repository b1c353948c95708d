/*
 * Exposes a PushTokenRepository through a no-argument function whose body fetches the repository
 * from the stored Koin scope by type whenever it is called.
 */
package com.soltavia.csg4.vphone

import com.soltavia.csg4.services.push.PushTokenRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

/**
 * Resolves a [PushTokenRepository] instance from the koin scope
 */
class InjectPushTokenRepository(
    private val scope: Scope, qualifier: Qualifier? = null,
    function: (() -> DefinitionParameters)? = null
) : () -> PushTokenRepository {
    override fun invoke(): PushTokenRepository = scope.get()
}
