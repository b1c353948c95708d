package com.soltavia.csg4.modules.messaging.presenters

import com.soltavia.csg4.services.user_details.UserDetails
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

/**
 * Resolves UserDetails from the Koin scope on every invoke, with no qualifier and no parameters.
 */
class UserDetailsProvider(private val scope: Scope, qualifier: Qualifier?, value: (() -> Any?)?) :
    Function0<Any> {
    override fun invoke(): Any =
        scope.get<UserDetails>(UserDetails::class, null, null)
}
