/*
 * Contract with one no-argument activate() call; implementers decide its effect.
 */
package com.soltavia.csg4.api.vault

internal interface CsgActiveRequestBody {
    fun activate()
}
