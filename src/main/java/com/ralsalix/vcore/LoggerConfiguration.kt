/*
 * Lets native code drive a Kotlin logger configuration, or wraps one built natively. _lock binds
 * this object to a native subclass that carries the companion's callbacks for platformDefault,
 * path, install and legacy. Native calls come back through those callbacks, which find this object
 * by its ref handle, convert the arguments and forward them. create instead builds the
 * configuration natively and wraps its handle.
 */
package com.ralsalix.vcore

import com.ralsalix.vphone.Logger
import com.ralsalix.vphone.LoggerFromC

abstract class LoggerConfiguration {
    /**
     * Weak native pointer to the bound subclass; it stays 0 until _lock binds one.
     */
    var _weakSelf: Long = 0
    // Returns the native object, binding a new native subclass to this instance if none is alive.
    open fun _lock(): LoggerConfigurationFromC {
        val handle = CSide.vcore_loggerconfiguration_weak_lock(_weakSelf)
        if(handle == 0L) {
            val o = CSide.vcore_loggerconfiguration_subclass(
                    CSide.ref(this),
                    _vtable_destruct,
                    _vtable_platformDefault,
                    _vtable_path,
                    _vtable_install,
                    _vtable_legacy
            )
            _weakSelf = CSide.vcore_loggerconfiguration_weak_ptr(o)
            return LoggerConfigurationFromC(o, false)
        } else {
            return LoggerConfigurationFromC(handle, false)
        }
    }
    open fun finalize() {
        CSide.vcore_loggerconfiguration_weak_destruct(_weakSelf)
    }

    abstract fun platformDefault()
    abstract fun path(path: String)
    abstract fun install(filter: LogLevel)
    abstract fun legacy(logger: Logger)
    companion object {
        var _vtable_destruct: Long = CSide.prepare(LoggerConfiguration::class.java, "_vtable_destruct_impl", "(JJ)V")
        @JvmStatic
        fun _vtable_destruct_impl(handle: Long, sl: Long) {
            // Releases the ref taken in _lock once native code destroys its object.
            CSide.unref(handle)
        }
        var _vtable_platformDefault: Long = CSide.prepare(LoggerConfiguration::class.java, "_vtable_platformDefault_impl", "(JJ)V")
        @JvmStatic
        fun _vtable_platformDefault_impl(handle: Long, sl: Long) {
            (CSide.getref(handle) as LoggerConfiguration).platformDefault()
        }
        // Descriptor (JJJ)V: the third long is a native string, which is read with c_str before it
        // is forwarded.
        var _vtable_path: Long = CSide.prepare(LoggerConfiguration::class.java, "_vtable_path_impl", "(JJJ)V")
        @JvmStatic
        fun _vtable_path_impl(handle: Long, sl: Long, path: Long) {
            (CSide.getref(handle) as LoggerConfiguration).path(StringUtils.c_str(path, false))
        }
        // Maps the native int back to a level by ordinal, so 2 becomes INFO; a value outside 0..4
        // throws ArrayIndexOutOfBoundsException.
        var _vtable_install: Long = CSide.prepare(LoggerConfiguration::class.java, "_vtable_install_impl", "(JJI)V")
        @JvmStatic
        fun _vtable_install_impl(handle: Long, sl: Long, filter: Int) {
            (CSide.getref(handle) as LoggerConfiguration).install(LogLevel.values()[filter])
        }
        // The logger handle is wrapped with owns true, so the wrapper retains its own reference to
        // the logger.
        var _vtable_legacy: Long = CSide.prepare(LoggerConfiguration::class.java, "_vtable_legacy_impl", "(JJJ)V")
        @JvmStatic
        fun _vtable_legacy_impl(handle: Long, sl: Long, logger: Long) {
            (CSide.getref(handle) as LoggerConfiguration).legacy(LoggerFromC(logger, true))
        }
        @JvmStatic
        fun create(): LoggerConfiguration {
            val handle = CSide.vcore_loggerconfiguration_create()
            return LoggerConfigurationFromC(handle, false)
        }
    }
}
