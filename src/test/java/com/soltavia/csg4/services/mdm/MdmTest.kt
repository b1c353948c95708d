/*
 * Sets a managed configuration on the shadow RestrictionsManager and broadcasts
 * ACTION_APPLICATION_RESTRICTIONS_CHANGED. It then runs the main looper so the app handles the
 * broadcast. The active log file must then hold a line naming the action, the username and the API
 * URL read from the configuration.
 */
package com.soltavia.csg4.services.mdm

import android.content.Context
import android.content.Intent
import android.content.RestrictionsManager
import android.os.Bundle
import android.os.Looper
import com.soltavia.csg4.log.FileLogger
import com.soltavia.csg4.SignedInUser
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication

/** The organisation's device management changes the app's managed configuration. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class MdmTest {
    @get:Rule
    val user = SignedInUser()

    @Test
    fun aChangedManagedConfigurationIsReadAndLogged() {
        val application = RuntimeEnvironment.getApplication()
        val restrictions = application.getSystemService(Context.RESTRICTIONS_SERVICE) as RestrictionsManager
        shadowOf(restrictions).setApplicationRestrictions(Bundle().apply {
            // Both values set here must appear in the expected log line below.
            putString("mdn_username", "bob.managed"); putString("mdn_api_url", "https://mdm.example.org/api")
        })
        application.sendBroadcast(Intent(Intent.ACTION_APPLICATION_RESTRICTIONS_CHANGED))
        // Broadcasts are delivered on the main looper; idle() runs them before the log is read.
        shadowOf(Looper.getMainLooper()).idle()

        val log = get(FileLogger::class.java).activeLog.readText()
        // The log text doubles as the assertion message, so a failure prints everything that was
        // logged.
        assertTrue(log, "MDM: ${Intent.ACTION_APPLICATION_RESTRICTIONS_CHANGED} receiving update, username bob.managed, api https://mdm.example.org/api" in log)
    }
}
