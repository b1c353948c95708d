package com.soltavia.csg4

/**
 * Keeps listeners per key; all methods lock on this instance.
 */
class CsgEventDispatcher<K, T> {
    private val listenersByKey = mutableMapOf<K, MutableList<(T) -> Unit>>()

    @Synchronized
    fun addListener(key: K, listener: (T) -> Unit) {
        listenersByKey.getOrPut(key) { mutableListOf() }.add(listener)
    }

    @Synchronized
    fun dispatch(key: K, value: T) {
        // Listeners run while the lock is held; iterating over a snapshot lets one remove
        // itself from this list during dispatch.
        listenersByKey[key]?.toList()?.forEach { it(value) }
    }

    @Synchronized
    fun removeListener(key: K, listener: (T) -> Unit) {
        // Lambdas compare by identity, so the same instance passed to addListener must be used.
        listenersByKey[key]?.remove(listener)
    }

}
