package com.soltavia.csg4.services.app_details

import com.soltavia.csg4.services.call.CsgSecurityInfo
import com.soltavia.csg4.services.call.FedNIAPAndCNSASecurityInfo
import com.soltavia.csg4.services.call.FedNIAPSecurityInfo
import com.soltavia.csg4.services.contact.CsgContact
import org.koin.core.KoinComponent

class ApplicationDetails : KoinComponent {

    /**
     * Contacts without a thumbnail get NIAP-only security info; all others get NIAP and CNSA info
     * with no extra data.
     */
    fun getSecurityInfo(contact: CsgContact): CsgSecurityInfo =
        if (contact.thumbnail == null) FedNIAPSecurityInfo()
        else FedNIAPAndCNSASecurityInfo(null)
}
