/*
 * Builds a ContactService with no constructor arguments each time it is invoked with a Koin Scope.
 */
package com.soltavia.csg4.dependency_injection

import com.soltavia.csg4.services.contact.ContactService
import org.koin.core.scope.Scope

internal object ContactServiceDefinition : Function1<Scope, ContactService> {
    override fun invoke(
        scope: Scope,
    ) = ContactService(
    )
}
