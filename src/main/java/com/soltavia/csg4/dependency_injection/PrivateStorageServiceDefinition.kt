/*
 * Exposes a singleton function object that returns a freshly constructed PrivateStorageService for
 * any scope it is given, and the scope is never consulted.
 */
package com.soltavia.csg4.dependency_injection

import com.soltavia.csg4.services.private_storage.PrivateStorageService

import org.koin.core.scope.Scope

internal class PrivateStorageServiceDefinition private constructor() : Function1<Scope, PrivateStorageService> {
    override fun invoke(scope: Scope): PrivateStorageService {
        return PrivateStorageService()
    }

    companion object {
        val instance: PrivateStorageServiceDefinition = PrivateStorageServiceDefinition()
    }
}
