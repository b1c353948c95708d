/*
 * Supplies one shared factory that creates a new PinLock on each call without reading the scope.
 */
package com.soltavia.csg4.dependency_injection

import com.soltavia.csg4.services.applock.PinLock

import org.koin.core.scope.Scope

internal class PinLockDefinition private constructor() : Function1<Scope, PinLock> {
    override fun invoke(scope: Scope): PinLock {
        return PinLock()
    }

    companion object {
        val instance: PinLockDefinition = PinLockDefinition()
    }
}
