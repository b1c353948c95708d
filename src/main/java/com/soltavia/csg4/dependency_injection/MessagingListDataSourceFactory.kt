/*
 * Creates a MessagingListDataSource for a conversation id passed as a lookup parameter, delegating
 * the build to createIf with this factory's condition.
 */
package com.soltavia.csg4.dependency_injection

import com.soltavia.csg4.modules.messaging.MessagingListDataSource

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class MessagingListDataSourceFactory(private val condition: Function1<Scope, Boolean>) : Function2<Scope, DefinitionParameters, MessagingListDataSource> {
    override fun invoke(scope: Scope, it: DefinitionParameters): MessagingListDataSource {
        // Only the first parameter is read, and it is read as a Long.
        val conversationId = it.component1<Long>()
        // The cast fails if createIf returns anything else, even null.
        return createIf(scope, this.condition, object : Function0<MessagingListDataSource> {
            override fun invoke(): MessagingListDataSource {
                return MessagingListDataSource(conversationId)
            }
        }) as MessagingListDataSource
    }
}
