/*
 * Resolves the GroupService from the Koin scope on every invoke, with no qualifier and no
 * parameters.
 */
package com.soltavia.csg4.modules.messaging.presenters

import com.prireto.sc3.modules.group_profile.service.GroupService
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class GroupServiceProvider(private val scope: Scope, qualifier: Qualifier?, value: (() -> Any?)?) :
    Function0<Any> {
    override fun invoke(): Any =
        scope.get<GroupService>(GroupService::class, null, null)
}
