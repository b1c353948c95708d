/*
 * Holds a single stateless factory that turns a dependency scope into a new
 * AttachmentExportCommand.
 */
package com.soltavia.csg4.dependency_injection

import com.soltavia.csg4.services.attachment.AttachmentExportCommand

import org.koin.core.scope.Scope

internal class AttachmentExportCommandDefinition private constructor() : Function1<Scope, AttachmentExportCommand> {
    override fun invoke(scope: Scope): AttachmentExportCommand {
        return AttachmentExportCommand()
    }

    companion object {
        /**
         * The private constructor makes this the only instance of the factory.
         */
        val instance: AttachmentExportCommandDefinition = AttachmentExportCommandDefinition()
    }
}
