/*
 * Holds a value of type T in a private field and exposes an open getValue.
 */
package com.soltavia.csg4.utils

import org.koin.core.KoinComponent

open class CsgSensitiveData<T>(value: T) : KoinComponent {

    private val value = value

    open fun getValue(): T {
        throw NullPointerException()
    }
}
