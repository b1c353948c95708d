/*
 * Wraps a logger configuration that lives in native code. Each override calls the matching native
 * function with this object's handle, converting the string, the log level or the logger on the
 * way.
 */
package com.ralsalix.vcore

import com.ralsalix.vphone.Logger

class LoggerConfigurationFromC(var _self: Long, owns: Boolean): LoggerConfiguration() {
    fun _retain(): Long {
        return CSide.vcore_loggerconfiguration_retain(_self)
    }
    override fun _lock(): LoggerConfigurationFromC {
        return this
    }
    override fun finalize() {
        CSide.vcore_loggerconfiguration_destruct(_lock()._self)
    }
    override fun platformDefault() {
        CSide.vcore_loggerconfiguration_platform_default(_lock()._self)
    }
    override fun path(path: String) {
        CSide.vcore_loggerconfiguration_path(_lock()._self, StringUtils.initString(path))
    }
    override fun install(filter: LogLevel) {
        // The level crosses as its ordinal, so TRACE is sent as 4.
        CSide.vcore_loggerconfiguration_install(_lock()._self, filter.ordinal)
    }
    override fun legacy(logger: Logger) {
        // The logger goes as the handle from its own _lock().
        CSide.vcore_loggerconfiguration_legacy(_lock()._self, logger._lock()._self)
    }

    init {
        if(owns) {
            _self = CSide.vcore_loggerconfiguration_retain(_self)
        }
    }

    companion object {
    }
}
