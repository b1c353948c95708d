/*
 * Defines a singleton factory object that yields a new AttachmentService whenever it is invoked,
 * and the scope argument is never read.
 */
package com.soltavia.csg4.dependency_injection

import com.soltavia.csg4.services.attachment.AttachmentService

import org.koin.core.scope.Scope

internal class AttachmentServiceDefinition private constructor() : Function1<Scope, AttachmentService> {
    override fun invoke(scope: Scope): AttachmentService {
        return AttachmentService()
    }

    companion object {
        val instance: AttachmentServiceDefinition = AttachmentServiceDefinition()
    }
}
