package com.soltavia.csg4.vphone

import com.ralsalix.vphone.PushToken

/**
 * The constructor argument is not kept, so every token gets the same provider.
 */
internal class PushTokenProviderSetter(provider: String) : (PushToken) -> PushToken {
    // The given provider is ignored; a fixed one is always set.
    override fun invoke(token: PushToken): PushToken =
        token.setProvider("com.cellcrypt.federal.android")
}
