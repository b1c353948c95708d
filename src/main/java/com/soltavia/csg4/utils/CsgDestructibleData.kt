package com.soltavia.csg4.utils

class CsgDestructibleData<T>(value: T) : CsgSensitiveData<T>(value) {
    var value2: T? = value
    override fun getValue(): T {
        return value2 as T
    }

    fun clear() {
        this.value2 = null
        System.gc()
    }
}
