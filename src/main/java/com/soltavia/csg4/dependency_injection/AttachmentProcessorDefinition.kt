/*
 * Exposes one shared factory function that creates an AttachmentProcessor without reading the
 * given scope.
 */
package com.soltavia.csg4.dependency_injection

import com.soltavia.csg4.services.attachment.AttachmentProcessor

import org.koin.core.scope.Scope

internal class AttachmentProcessorDefinition private constructor() : Function1<Scope, AttachmentProcessor> {
    override fun invoke(scope: Scope): AttachmentProcessor {
        // Nothing is cached here, so each invocation returns a new object.
        return AttachmentProcessor()
    }

    companion object {
        val instance: AttachmentProcessorDefinition = AttachmentProcessorDefinition()
    }
}
