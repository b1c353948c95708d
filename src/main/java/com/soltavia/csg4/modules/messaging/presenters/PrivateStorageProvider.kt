package com.soltavia.csg4.modules.messaging.presenters

import com.soltavia.csg4.storage.PrivateStorage
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

/**
 * Resolves PrivateStorage from the Koin scope on every invoke, with no qualifier and no
 * parameters.
 */
class PrivateStorageProvider(private val scope: Scope, qualifier: Qualifier?, value: (() -> Any?)?) :
    Function0<Any> {
    override fun invoke(): Any =
        scope.get<PrivateStorage>(PrivateStorage::class, null, null)
}
