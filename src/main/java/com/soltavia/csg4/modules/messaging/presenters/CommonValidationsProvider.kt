/*
 * Resolves CommonValidations from the Koin scope on every invoke, with no qualifier and no
 * parameters.
 */
package com.soltavia.csg4.modules.messaging.presenters

import com.soltavia.csg4.CommonValidations
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class CommonValidationsProvider(private val scope: Scope, qualifier: Qualifier?, value: (() -> Any?)?) :
    Function0<Any> {
    override fun invoke(): Any =
        scope.get<CommonValidations>(CommonValidations::class, null, null)
}
