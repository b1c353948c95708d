/*
 * Provides a single factory whose call constructs a new UrlProvider, and the scope argument goes
 * unused.
 */
package com.soltavia.csg4.dependency_injection

import com.soltavia.csg4.api.UrlProvider

import org.koin.core.scope.Scope

internal class UrlProviderDefinition private constructor() : Function1<Scope, UrlProvider> {
    override fun invoke(scope: Scope): UrlProvider {
        return UrlProvider()
    }

    companion object {
        val instance: UrlProviderDefinition = UrlProviderDefinition()
    }
}
