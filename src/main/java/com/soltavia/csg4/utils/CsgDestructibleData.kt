/*
 * Wraps a sensitive value so that clear can null the stored reference and request garbage
 * collection.
 */
package com.soltavia.csg4.utils

class CsgDestructibleData<T>(value: T) : CsgSensitiveData<T>(value) {
    var storedValue: T? = value
    override fun getValue(): T {
        return storedValue as T
    }

    fun clear() {
        this.storedValue = null
        System.gc()
    }
}
