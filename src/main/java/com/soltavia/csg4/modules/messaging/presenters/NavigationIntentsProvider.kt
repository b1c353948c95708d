/*
 * Resolves NavigationIntents from the Koin scope on every invoke, with no qualifier and no
 * parameters.
 */
package com.soltavia.csg4.modules.messaging.presenters

import com.soltavia.csg4.NavigationIntents
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class NavigationIntentsProvider(private val scope: Scope, qualifier: Qualifier?, value: (() -> Any?)?) :
    Function0<Any> {
    override fun invoke(): Any =
        scope.get<NavigationIntents>(NavigationIntents::class, null, null)
}
