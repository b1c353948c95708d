/*
 * Provides the only instance of a factory that builds a KeepApplicationAliveService on each
 * invocation.
 */
package com.soltavia.csg4.dependency_injection

import com.soltavia.csg4.services.application.KeepApplicationAliveService

import org.koin.core.scope.Scope

internal class KeepApplicationAliveServiceDefinition private constructor() : Function1<Scope, KeepApplicationAliveService> {
    /**
     * The scope parameter exists only to match the Function1 signature.
     */
    override fun invoke(scope: Scope): KeepApplicationAliveService {
        return KeepApplicationAliveService()
    }

    companion object {
        val instance: KeepApplicationAliveServiceDefinition = KeepApplicationAliveServiceDefinition()
    }
}
