/*
 * Contract for turning a call into its metric report, suspending while it gathers data.
 */
package com.soltavia.csg4.services.call.metrics

import com.soltavia.csg4.services.call.CsgCall

interface CallMetricReportFactory {

    suspend fun create(csgCall: CsgCall): CsgCallMetricReport
}
