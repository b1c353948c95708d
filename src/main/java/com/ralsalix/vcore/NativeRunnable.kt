package com.ralsalix.vcore

/**
 * The pointer is handed to native code at most once.
 */
class NativeRunnable(private var pointer: Long): Runnable {
    override fun run() {
        // Clear the pointer before handing it to native code so it is consumed only once.
        val tmp = pointer
        // Zeroing before the call means a second run passes 0 rather than reusing the pointer.
        pointer = 0
        run(tmp)
    }
    private external fun run(pointer: Long)
}
