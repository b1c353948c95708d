/*
 * Extends the plain report factory by filling its hooks with the public IP, the display name, the
 * call id and the contact's first name.
 */
package com.soltavia.csg4.services.call.metrics

import com.soltavia.csg4.services.call.CsgCall
import com.soltavia.csg4.services.network.CsgPublicIpFetcher
import com.soltavia.csg4.services.user_details.UserDetails
import org.koin.core.inject

class CallMetricReportWithSensitiveDataFactory : CallMetricReportWithoutSensitiveDataFactory() {

    private val userDetails: UserDetails by inject()
    private val publicIpFetcher = CsgPublicIpFetcher()

    /**
     * This suspends on the network fetch, and buildReport waits for it.
     */
    override suspend fun fetchPublicIp(): String? {
        return publicIpFetcher.fetchPublicIpAddress()
    }

    override fun getUserName(): String {
        return userDetails.getDisplayName()
    }

    override fun getCallId(csgCall: CsgCall): String {
        return csgCall.id
    }

    override fun getParticipantNumber(csgCall: CsgCall): String {
        // Fills the participant number slot with the contact's first name.
        return csgCall.contact.firstName
    }
}
