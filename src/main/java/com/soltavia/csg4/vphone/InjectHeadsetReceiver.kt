/*
 * Defers lookup of a HeadsetReceiver until the function is invoked, then resolves it from the held
 * Koin scope by its type alone.
 */
package com.soltavia.csg4.vphone

import com.prireto.sc3.headset.HeadsetReceiver
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

/**
 * Resolves a [HeadsetReceiver] instance from the koin scope
 */
class InjectHeadsetReceiver(
    private val scope: Scope, qualifier: Qualifier? = null,
    function: (() -> DefinitionParameters)? = null
) : () -> HeadsetReceiver {
    override fun invoke(): HeadsetReceiver = scope.get()
}
