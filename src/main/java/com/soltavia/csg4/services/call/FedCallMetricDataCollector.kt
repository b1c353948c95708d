/*
 * Samples a vphone call's statistics each time the library notifies this observer. Each
 * notification appends one CsgCallMetricData to metricData, stamped with the whole seconds since
 * the collector was created.
 */
package com.soltavia.csg4.services.call

import com.soltavia.csg4.services.call.metrics.CsgCallMetricData
import com.ralsalix.vphone.Call
import com.ralsalix.vphone.CallStatistics
import com.ralsalix.vphone.Observer

class FedCallMetricDataCollector(call: Call) : Observer() {

    private val startTimeMillis: Long = System.currentTimeMillis()

    val metricData: MutableList<CsgCallMetricData> = mutableListOf()

    /**
     * Passes this observer to the call at construction, after startTimeMillis is set.
     */
    private var statistics: CallStatistics? = call.getCallStatistics(this)

    override fun onChanged() {
        // Integer division truncates, so 2999 ms gives 2.
        val elapsedSeconds = ((System.currentTimeMillis() - startTimeMillis) / 1000).toInt()
        // A notification with no statistics or no report adds nothing.
        val statisticsData = statistics?.reports?.firstOrNull() ?: return
        metricData.add(
            CsgCallMetricData(
                elapsedSeconds,
                statisticsData.latency,
                statisticsData.rxJitter,
                statisticsData.txJitter,
                statisticsData.rxPacketLoss,
                statisticsData.txPacketLoss
            )
        )
    }
}
