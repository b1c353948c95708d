/*
 * Builds a metric report for a finished call in the background, writes it as JSON to the calls
 * directory and hands the file to the support sender.
 */
package com.soltavia.csg4.services.call.metrics

import com.soltavia.csg4.CsgDispatchers
import com.soltavia.csg4.CsgPaths
import com.soltavia.csg4.services.call.CsgCall
import com.soltavia.csg4.services.support.CsgSupportSender
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.core.KoinComponent
import org.koin.core.inject
import java.io.File

class CallMetricReportExporter : KoinComponent, CoroutineScope {

    private val dispatchers: CsgDispatchers by inject()
    override val coroutineContext = dispatchers.io + Job()

    private val supportSender = CsgSupportSender()

    private val reportFactory: CallMetricReportFactory by inject()

    /**
     * Returns the launched Job, and because the file is named by remote uid, a later report for
     * the same peer overwrites it.
     */
    fun export(csgCall: CsgCall) = launch {
        val callMetricReport = reportFactory.create(csgCall)
        val csgReportFile = File(CsgPaths.callsDir, "${csgCall.remoteUid}_stats.json")
        csgReportFile.writeText(Gson().toJson(callMetricReport))
        supportSender.sendLogFile(csgReportFile)
    }
}
