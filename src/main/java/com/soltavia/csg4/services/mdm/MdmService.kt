/*
 * Reads the app's managed configuration from the RestrictionsManager and logs it. On every
 * broadcast, onReceive calls both getters. Each getter fetches its own restrictions Bundle, logs
 * its single key, and returns the value; the receiver then logs both values together with the
 * intent action.
 */
package com.soltavia.csg4.services.mdm

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.RestrictionsManager
import android.os.Bundle
import com.prireto.sc3.logging.Logger
import org.koin.core.KoinComponent
import org.koin.core.inject

// Logs the username and API URL from the MDM application restrictions whenever a broadcast arrives.
class MdmService : BroadcastReceiver(), KoinComponent {
    /**
     * Injected through Koin, so the getters work without the Context passed to onReceive; this is
     * the context they use.
     */
    val context: Context by inject()

    override fun onReceive(context: Context?, intent: Intent?) {
        val username = getUsername()
        val api = getApiUrl()
        Logger.log(MdmService::class.java,
                "MDM: ${intent?.action} receiving update, username $username, api $api")
    }

    fun getApiUrl(): String? {
        val ret = getRestrictions().getString("mdn_api_url")
        Logger.log(MdmService::class.java, "MDM: api $ret")
        return ret
    }

    fun getUsername(): String? {
        val ret = getRestrictions().getString("mdn_username")
        Logger.log(MdmService::class.java, "MDM: username $ret")
        return ret
    }

    /**
     * The restrictions are queried again on every call and never cached, so each getter sees the
     * configuration as it is at that moment.
     */
    fun getRestrictions(): Bundle {
        val restrictionsManager = context.getSystemService(Context.RESTRICTIONS_SERVICE) as RestrictionsManager
        return restrictionsManager.getApplicationRestrictions()
    }
}
