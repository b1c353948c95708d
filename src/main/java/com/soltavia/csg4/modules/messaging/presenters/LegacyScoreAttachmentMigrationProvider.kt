/*
 * Resolves LegacyScoreAttachmentMigration from the Koin scope each time the function is invoked,
 * with no qualifier and no parameters.
 */
package com.soltavia.csg4.modules.messaging.presenters

import com.soltavia.csg4.services.crypto.LegacyScoreAttachmentMigration
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class LegacyScoreAttachmentMigrationProvider(
    private val scope: Scope,
    qualifier: Qualifier?,
    value: (() -> Any?)?
) : Function0<Any> {
    override fun invoke(): Any =
        scope.get<LegacyScoreAttachmentMigration>(LegacyScoreAttachmentMigration::class, null, null)
}
