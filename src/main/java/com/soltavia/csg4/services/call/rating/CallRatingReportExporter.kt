/*
 * Builds a rating report from a call and its rating info, writes it as JSON into the calls
 * directory and hands that file to the support sender, on an IO coroutine launched per
 * exportReport call.
 */
package com.soltavia.csg4.services.call.rating

import com.soltavia.csg4.CsgDispatchers
import com.soltavia.csg4.CsgPaths
import com.soltavia.csg4.services.call.CsgCall
import com.soltavia.csg4.services.support.CsgSupportSender
import com.google.gson.Gson
import java.io.File
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.core.KoinComponent

class CallRatingReportExporter : KoinComponent, CoroutineScope {

    // @formatter:off
    private val dispatchersLazy: Lazy< CsgDispatchers>  = lazy { getKoin().rootScope.get<CsgDispatchers>() }
    private val dispatchers by          dispatchersLazy

    /**
     * Reading dispatchers here triggers the lazy Koin lookup at construction, so CsgDispatchers
     * must already be registered.
     */
    override val coroutineContext:      CoroutineContext    = dispatchers.io + Job()
    private val supportSender:          CsgSupportSender    = CsgSupportSender()
    // @formatter:on

    private val reportFactory = CallRatingReportFactory()

    fun exportReport(call: CsgCall, ratingInfo: CsgCallRatingInfo): Job = launch {
        val report = CsgCallRatingReport(
            call.remoteUid,
            ratingInfo.rating.stars,
            ratingInfo.issue?.code,
            ratingInfo.comment
        )

        // The same remoteUid gives the same file name, so a later rating overwrites the earlier
        // file.
        val file = File(CsgPaths.callsDir, "${call.remoteUid}_rating.json")
        file.writeText(Gson().toJson(report))

        supportSender.sendLogFile(file)
    }

}
