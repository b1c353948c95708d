/*
 * Koin provider lambda that resolves the CsgGlobalStorage from the held scope whenever invoked,
 * with no qualifier or parameters.
 */
package com.soltavia.csg4.services.connection

import com.soltavia.csg4.storage.CsgGlobalStorage
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class CsgGlobalStorageInjector(
    private val scope: Scope,
    qualifier: Qualifier?,
    function: Function0<*>?,
) : Lambda<Any?>(0), Function0<Any?> {
    /**
     * Repeated calls query the scope again; its definition decides whether they share an instance.
     */
    final override fun invoke(): CsgGlobalStorage {
        return scope.get(CsgGlobalStorage::class, null, null)
    }
}
