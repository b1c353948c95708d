/*
 * Lets a Kotlin subclass serve as a native logger. _lock registers the object with CSide.ref and
 * creates a native subclass whose vtable slots are the callback handles prepared in the companion.
 * When native code logs, each _impl method maps thizPtr back to the Kotlin object, converts the C
 * strings and calls the matching abstract method. The destruct callback drops the reference, and
 * the weak pointer lets later _lock calls reuse the native object while it is alive.
 */
package com.ralsalix.vphone

abstract class Logger {

    companion object {

        /**
         * Handle for a static callback with JNI signature (JJ)V, taking two longs and returning
         * nothing. _lock passes it as the destruct slot.
         */
        var _vtable_destruct: Long =
            CSide.prepare(Logger::class.java, "_vtable_destruct_impl", "(JJ)V")

        @JvmStatic
        fun _vtable_destruct_impl(thizPtr: Long, selfPtr: Long) {

            // Undoes the CSide.ref(this) that _lock took when it built the native subclass.
            CSide.unref(thizPtr)
        }

        /**
         * The signature (JJJIJJ)V takes the two pointers, the file string handle, the line as an
         * Int, and then the function and message handles, and returns nothing.
         */
        var _vtable_info: Long =
            CSide.prepare(Logger::class.java, "_vtable_info_impl", "(JJJIJJ)V")

        @JvmStatic
        fun _vtable_info_impl(thizPtr: Long, selfPtr: Long, file: Long, line: Int, function: Long, message: Long) {

            // thizPtr is the value CSide.ref(this) produced in _lock, so getref maps it back to
            // this Logger.
            val this_ = CSide.getref(thizPtr) as Logger

            this_.info(

                StringUtils.c_str(file, false),

                line,

                StringUtils.c_str(function, false),

                StringUtils.c_str(message, false)

                )
        }

        var _vtable_debug: Long =
            CSide.prepare(Logger::class.java, "_vtable_debug_impl", "(JJJIJJ)V")

        @JvmStatic
        fun _vtable_debug_impl(thizPtr: Long, selfPtr: Long, file: Long, line: Int, function: Long, message: Long) {

            val this_ = CSide.getref(thizPtr) as Logger

            this_.debug(

                StringUtils.c_str(file, false),

                line,

                StringUtils.c_str(function, false),

                StringUtils.c_str(message, false)

                )
        }

        var _vtable_error: Long =
            CSide.prepare(Logger::class.java, "_vtable_error_impl", "(JJJIJJ)V")

        @JvmStatic
        fun _vtable_error_impl(thizPtr: Long, selfPtr: Long, file: Long, line: Int, function: Long, message: Long) {

            val this_ = CSide.getref(thizPtr) as Logger

            this_.error(

                StringUtils.c_str(file, false),

                line,

                StringUtils.c_str(function, false),

                StringUtils.c_str(message, false)

                )
        }
    }

    /**
     * Weak pointer to the native subclass. It stays 0 until the first _lock call.
     */
    var _weakSelf: Long = 0L

    // Reuses the native object while the weak pointer is alive, otherwise creates a new native subclass
    open fun _lock(): LoggerFromC {

        var strongSelf = CSide.vphone_logger_weak_lock(_weakSelf)

        // Zero means no live native object is reachable, so a new subclass is built and the weak
        // pointer is replaced.
        if(strongSelf == 0L) {

            val selfPtr = CSide.vphone_logger_subclass(CSide.ref(this), _vtable_destruct, _vtable_info, _vtable_debug,

                    _vtable_error)

            _weakSelf = CSide.vphone_logger_weak_ptr(selfPtr)

            return LoggerFromC(selfPtr, false)
        }

        return LoggerFromC(strongSelf, false)
    }

    /**
     * Frees the weak pointer handle when the Kotlin object is collected.
     */
    open fun finalize() {

        CSide.vphone_logger_weak_destruct(this._weakSelf)
    }

    abstract fun info(file: String, line: Int, function: String, message: String)

    abstract fun debug(file: String, line: Int, function: String, message: String)

    abstract fun error(file: String, line: Int, function: String, message: String)
}
