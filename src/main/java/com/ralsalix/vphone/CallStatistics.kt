/*
 * Lets a Kotlin object supply call statistics reports to native code through a getter callback and
 * a destruct callback, using the same _lock and weak-pointer pattern as CallState. The report list
 * goes to the native side as a long handle made by ListCallStatisticsReportUtils.initList.
 */
package com.ralsalix.vphone

abstract class CallStatistics {
    abstract val reports: List<CallStatisticsReport>

    companion object {
        var _vtable_destruct = CSide.prepare(CallStatistics::class.java, "_vtable_destruct_impl", "(JJ)V")
        var _vtable_getReports = CSide.prepare(CallStatistics::class.java, "_vtable_getReports_impl", "(JJ)J")
        @JvmStatic fun _vtable_destruct_impl(ref: Long, cookie: Long) { CSide.unref(ref) }
        @JvmStatic fun _vtable_getReports_impl(ref: Long, cookie: Long) = ListCallStatisticsReportUtils.initList((CSide.getref(ref) as CallStatistics).reports)
    }

    var _weakSelf: Long = 0

    /**
     * Reuses the live native object when the weak lock yields nonzero, otherwise creates one and
     * records its weak pointer.
     */
    open fun _lock(): CallStatisticsFromC {
        val weakSelf = CSide.vphone_callstatistics_weak_lock(_weakSelf)
        if (weakSelf != 0L)
            return CallStatisticsFromC(weakSelf, false)
        val javaSelf = CSide.vphone_callstatistics_subclass(CSide.ref(this),
                _vtable_destruct,
                _vtable_getReports)
        _weakSelf = CSide.vphone_callstatistics_weak_ptr(javaSelf)
        return CallStatisticsFromC(javaSelf, false)
    }
    open fun finalize() {
        CSide.vphone_callstatistics_weak_destruct(_weakSelf)
    }
}
