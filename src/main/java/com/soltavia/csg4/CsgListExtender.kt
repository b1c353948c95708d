package com.soltavia.csg4

/**
 * Applies its extensions to a list one after the other, in list order.
 */
class CsgListExtender<T>(val extensions: List<CsgListExtension<T>>) {

    fun extend(list: MutableList<T>) {
        extensions.forEach { it.extend(list) }
    }
}
