/*
 * Offers a single reusable factory that creates a CrlDownloadService, ignoring the scope it
 * receives and building a new object on each call.
 */
package com.soltavia.csg4.dependency_injection

import com.soltavia.csg4.services.crl.CrlDownloadService

import org.koin.core.scope.Scope

internal class CrlDownloadServiceDefinition private constructor() : Function1<Scope, CrlDownloadService> {
    override fun invoke(scope: Scope): CrlDownloadService {
        return CrlDownloadService()
    }

    companion object {
        val instance: CrlDownloadServiceDefinition = CrlDownloadServiceDefinition()
    }
}
