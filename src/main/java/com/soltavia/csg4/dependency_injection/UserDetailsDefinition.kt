/*
 * Keeps the sole instance of a factory that builds a UserDetails object on every call, ignoring
 * its scope.
 */
package com.soltavia.csg4.dependency_injection

import com.soltavia.csg4.services.user_details.UserDetails

import org.koin.core.scope.Scope

internal class UserDetailsDefinition private constructor() : Function1<Scope, UserDetails> {
    override fun invoke(scope: Scope): UserDetails {
        return UserDetails()
    }

    companion object {
        val instance: UserDetailsDefinition = UserDetailsDefinition()
    }
}
