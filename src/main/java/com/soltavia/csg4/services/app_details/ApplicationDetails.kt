package com.soltavia.csg4.services.app_details

import com.soltavia.csg4.services.call.CsgSecurityInfo
import com.soltavia.csg4.services.call.FedNIAPAndCNSASecurityInfo
import com.soltavia.csg4.services.call.FedNIAPSecurityInfo
import com.soltavia.csg4.services.contact.CsgContact
import android.content.Context
import org.koin.core.KoinComponent
import org.koin.core.inject

class ApplicationDetails : KoinComponent {
    private val context: Context by inject()

    /** The installed version name; a package without one reports the version the app is built as. */
    fun getVersionName(): String = context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "4.96.0.400960000-CCF"

    /** The package name the app info server files this application under. */
    val applicationPackageName: String get() = context.packageName

    /**
     * Contacts without a thumbnail get NIAP-only security info; all others get NIAP and CNSA info
     * with no extra data.
     */
    fun getSecurityInfo(contact: CsgContact): CsgSecurityInfo =
        if (contact.thumbnail == null) FedNIAPSecurityInfo()
        else FedNIAPAndCNSASecurityInfo(null)
}
