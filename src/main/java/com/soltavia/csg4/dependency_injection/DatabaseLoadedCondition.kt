/*
 * Resolves CsgDbManager from the given scope and reports its isInitialized flag, fitting the
 * condition parameter of the LoggedModule classes.
 */
package com.soltavia.csg4.dependency_injection

import com.soltavia.csg4.services.database.CsgDbManager
import org.koin.core.scope.Scope

internal object DatabaseLoadedCondition : Function1<Scope, Boolean> {
    override fun invoke(
        scope: Scope,
    ) = scope.get<CsgDbManager>().isInitialized
}
