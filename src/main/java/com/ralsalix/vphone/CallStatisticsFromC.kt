/*
 * Wraps a native statistics pointer: reports fetches the native list and converts it with
 * ListCallStatisticsReportUtils.at with destroy = true, and finalize destructs the pointer.
 */
package com.ralsalix.vphone

class CallStatisticsFromC(ptr: Long, retain: Boolean): CallStatistics() {
    var _self = if (retain) CSide.vphone_callstatistics_retain(ptr) else ptr
    fun _retain(): Long { return CSide.vphone_callstatistics_retain(_self) }
    companion object {}
    override fun finalize() {
        CSide.vphone_callstatistics_destruct(_lock()._self)
    }
    override fun _lock() = this
    override val reports: List<CallStatisticsReport> get() = ListCallStatisticsReportUtils.at(CSide.vphone_callstatistics_get_reports(_lock()._self), destroy = true)
}
