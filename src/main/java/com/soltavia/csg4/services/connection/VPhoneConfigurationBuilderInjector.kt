/*
 * Koin provider lambda that resolves the VPhoneConfigurationBuilder from the held scope whenever
 * invoked, passing no qualifier or parameters.
 */
package com.soltavia.csg4.services.connection

import com.soltavia.csg4.vphone.VPhoneConfigurationBuilder
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class VPhoneConfigurationBuilderInjector(
    private val scope: Scope,
    qualifier: Qualifier?,
    function: Function0<*>?,
) : Lambda<Any?>(0), Function0<Any?> {
    /**
     * Each call asks the scope again; whether the same builder comes back depends on the scope's
     * definition.
     */
    final override fun invoke(): VPhoneConfigurationBuilder {
        return scope.get(VPhoneConfigurationBuilder::class, null, null)
    }
}
