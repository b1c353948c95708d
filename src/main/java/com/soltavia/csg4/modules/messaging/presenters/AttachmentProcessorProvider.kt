/*
 * Resolves the AttachmentProcessor from the Koin scope each time it is invoked, with no qualifier
 * and no parameters.
 */
package com.soltavia.csg4.modules.messaging.presenters

import com.soltavia.csg4.services.attachment.AttachmentProcessor
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class AttachmentProcessorProvider(private val scope: Scope, qualifier: Qualifier?, value: (() -> Any?)?) :
    Function0<Any> {
    override fun invoke(): Any =
        scope.get<AttachmentProcessor>(AttachmentProcessor::class, null, null)
}
