package com.soltavia.csg4

/**
 * Implementations change the given list in place, e.g. by inserting tags between its items.
 */
interface CsgListExtension<T> {
    fun extend(list: MutableList<T>)
}
