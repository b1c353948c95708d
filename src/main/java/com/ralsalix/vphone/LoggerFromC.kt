package com.ralsalix.vphone

/**
 * Wraps an existing native logger pointer as a Logger. Each log call turns its Kotlin strings into
 * native string handles with StringUtils.initString and forwards them to the native logger, and
 * finalize destroys the held pointer.
 */
class LoggerFromC(thizPtr: Long, retain: Boolean): Logger() {

    companion object {


    }

    /**
     * With retain true, the wrapper takes its own reference through vphone_logger_retain. With
     * false, it adopts thizPtr as given, and finalize later destructs whichever pointer is stored.
     */
    var _self: Long = when (retain) {

        true -> CSide.vphone_logger_retain(thizPtr)

        false -> thizPtr

    }

    /**
     * Takes a further native reference on _self and returns it, leaving this wrapper's own pointer
     * untouched.
     */
    fun _retain(): Long = CSide.vphone_logger_retain(this._self)

    override fun info(file: String, line: Int, function: String, message: String) {

        CSide.vphone_logger_info(

            this._lock()._self,

            StringUtils.initString(file),

            line,

            StringUtils.initString(function),

            StringUtils.initString(message)

            )
    }

    override fun debug(file: String, line: Int, function: String, message: String) {

        CSide.vphone_logger_debug(

            this._lock()._self,

            StringUtils.initString(file),

            line,

            StringUtils.initString(function),

            StringUtils.initString(message)

            )
    }

    override fun error(file: String, line: Int, function: String, message: String) {

        CSide.vphone_logger_error(

            this._lock()._self,

            StringUtils.initString(file),

            line,

            StringUtils.initString(function),

            StringUtils.initString(message)

            )
    }

    /**
     * Returning this bypasses Logger's weak-pointer path, so calls go straight to the wrapped
     * pointer rather than creating a new native subclass around it.
     */
    override fun _lock(): LoggerFromC = this

    override fun finalize() {

        CSide.vphone_logger_destruct(this._lock()._self)
    }
}
