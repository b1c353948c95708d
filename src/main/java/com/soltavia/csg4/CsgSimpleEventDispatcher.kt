package com.soltavia.csg4

class CsgSimpleEventDispatcher<T>: CsgSimpleEventDispatcherRegistrator<T> {
    private val listeners = mutableListOf<(T) -> Unit>()

    @Synchronized
    override fun removeListener(listener: (T) -> Unit) {
        listeners.remove(listener)
    }

    @Synchronized
    override fun addListener(listener: (T) -> Unit) {
        listeners.add(listener)
    }

    @Synchronized
    fun clear() {
        listeners.clear()
    }

    /** A listener may remove itself (a call's listeners do, once it has ended) while it is told. */
    @Synchronized
    fun dispatch(value: T) {
        listeners.toList().forEach { it(value) }
    }
}
