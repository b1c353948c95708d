/*
 * Wraps the creation of an HttpClientHolder in a shared function object, and every invocation
 * builds a fresh holder and leaves the scope untouched.
 */
package com.soltavia.csg4.dependency_injection

import com.soltavia.csg4.services.network.HttpClientHolder

import org.koin.core.scope.Scope

internal class HttpClientHolderDefinition private constructor() : Function1<Scope, HttpClientHolder> {
    override fun invoke(scope: Scope): HttpClientHolder {
        return HttpClientHolder()
    }

    companion object {
        val instance: HttpClientHolderDefinition = HttpClientHolderDefinition()
    }
}
