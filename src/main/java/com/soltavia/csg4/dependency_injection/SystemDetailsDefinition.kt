/*
 * Holds one factory instance that returns a new SystemDetails on each invocation, whatever scope
 * is passed in.
 */
package com.soltavia.csg4.dependency_injection

import com.soltavia.csg4.services.system_details.SystemDetails

import org.koin.core.scope.Scope

internal class SystemDetailsDefinition private constructor() : Function1<Scope, SystemDetails> {
    override fun invoke(scope: Scope): SystemDetails {
        return SystemDetails()
    }

    companion object {
        val instance: SystemDetailsDefinition = SystemDetailsDefinition()
    }
}
