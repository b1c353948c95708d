package com.soltavia.csg4

/**
 * Implementations receive a read-only list and return nothing.
 */
interface CsgListExtension<T> {
    fun extend(list: List<T>)
}
