/*
 * Turns a call into a metric report, leaving identifying fields null through open hooks that
 * subclasses can override to fill.
 */
package com.soltavia.csg4.services.call.metrics

import com.soltavia.csg4.services.app_details.ApplicationDetails
import com.soltavia.csg4.services.app_details.FlavorType
import com.soltavia.csg4.services.call.CsgCall
import com.soltavia.csg4.services.call.CsgDisconnectCause.*
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * This is reported as the version for every report, whatever app is installed.
 */
private const val FEDERAL_BUILD_VERSION = "4.96.0"

open class CallMetricReportWithoutSensitiveDataFactory : CallMetricReportFactory, KoinComponent {

    protected val applicationDetails: ApplicationDetails by inject()

    override suspend fun create(csgCall: CsgCall) = buildReport(csgCall)

    /**
     * Each hook defaults to null, so this class alone reports no user name, call id, participant
     * or address.
     */
    open suspend fun fetchPublicIp(): String? = null

    open fun getUserName(): String? = null

    open fun getCallId(csgCall: CsgCall): String? = null

    open fun getParticipantNumber(csgCall: CsgCall): String? = null

    private suspend fun buildReport(csgCall: CsgCall): CsgCallMetricReport {
        // The remote uid is always set, even when the hooks leave identity fields null.
        val uid = csgCall.remoteUid
        val userName: String? = getUserName()
        val participantNumber: String? = getParticipantNumber(csgCall)
        val callId: String? = getCallId(csgCall)
        // flavor and version are fixed for this build; the application details are still resolved
        val type = applicationDetails.let { FlavorType.FEDERAL.code }
        val version = applicationDetails.let { FEDERAL_BUILD_VERSION }
        val userIP = fetchPublicIp()
        // Divides milliseconds by 1000 to give the report's timestamp in seconds.
        val callStartTime = csgCall.connectTimeMillis / 1000
        val callDuration = csgCall.durationSeconds
        // Maps each listed disconnect cause to a fixed status code, for example REJECTED gives 2
        // and SUCCESS gives 7, and any other cause gives -1.
        val callSuccess = when (csgCall.disconnectCause) {
            BUSY -> 0
            CANCELLED -> 1
            REJECTED -> 2
            UNSUPPORTED_CRYPTO -> 3
            UNSUPPORTED_CODECS -> 4
            FAILED_CALL -> 5
            ANSWERED_ELSEWHERE -> 6
            SUCCESS -> 7
            CALLEE_OFFLINE -> 8
            LOST_CONNECTION -> 9
            CALL_DISCONNECT_TIMEOUT -> 10
            CALL_DISCONNECT_NO_ANSWER -> 11
            else -> -1
        }

        // The call's metrics are passed through as the report's data without change.
        val callMetrics = csgCall.metrics

        return CsgCallMetricReport(
            uid,
            userName,
            participantNumber,
            type,
            version,
            callId,
            address = userIP,
            timestamp = callStartTime,
            duration = callDuration,
            status = callSuccess,
            data = callMetrics
        )

    }

}
