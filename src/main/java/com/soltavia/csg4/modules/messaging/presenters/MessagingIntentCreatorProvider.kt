/*
 * Resolves the MessagingIntentCreator from the Koin scope each time it is invoked, with no
 * qualifier and no parameters.
 */
package com.soltavia.csg4.modules.messaging.presenters

import com.soltavia.csg4.modules.messaging.helpers.MessagingIntentCreator
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class MessagingIntentCreatorProvider(private val scope: Scope, qualifier: Qualifier?, value: (() -> Any?)?) :
    Function0<Any> {
    override fun invoke(): Any =
        scope.get<MessagingIntentCreator>(MessagingIntentCreator::class, null, null)
}
