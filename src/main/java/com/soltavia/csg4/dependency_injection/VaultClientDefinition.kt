/*
 * Creates a VaultClient with no constructor arguments each time it is invoked with a Koin Scope.
 */
package com.soltavia.csg4.dependency_injection

import com.soltavia.csg4.api.vault.VaultClient
import org.koin.core.scope.Scope

internal object VaultClientDefinition : Function1<Scope, VaultClient> {
    override fun invoke(
        scope: Scope,
    ) = VaultClient(
    )
}
