/*
 * Carries a native number and passes it to destroy when it is finalized.
 */
package com.ralsalix.vcore

class ProducerPointer(val num: Long) {
    fun finalize() {
        destroy(num)
    }
}
