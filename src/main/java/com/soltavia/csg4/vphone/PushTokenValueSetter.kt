/*
 * Function object that sets a PushToken's value from destructible data.
 */
package com.soltavia.csg4.vphone

import com.soltavia.csg4.utils.CsgDestructibleData
import com.ralsalix.vphone.PushToken

internal class PushTokenValueSetter(
    private val data: CsgDestructibleData<String>
) : (PushToken) -> PushToken {
    /**
     * The value is read on each call; a null result from getValue makes !! throw.
     */
    override fun invoke(token: PushToken): PushToken =
        token.setValue(data.getValue()!!)
}
