package com.soltavia.csg4.services.push

import android.os.Bundle
import com.google.firebase.messaging.RemoteMessage
import com.ralsalix.standin.NativeEngine
import com.ralsalix.standin.VPhoneJobs
import com.soltavia.csg4.SignedInUser
import com.soltavia.csg4.services.connection.ConnectionService
import com.soltavia.csg4.waitUntil
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication

/** Firebase pushes, as Android hands them to the app's messaging service (each signed-in test class runs in a process of its own). */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class PushTest {
    @get:Rule
    val user = SignedInUser()

    @Test
    fun aPushHasTheAccountRegisterAgainAndANewTokenReachesTheSipConfiguration() {
        user.openHome()
        val service = Robolectric.buildService(CsgFirebaseService::class.java).create().get()
        val before = VPhoneJobs.reRegistrations
        service.onMessageReceived(RemoteMessage(Bundle().apply { putString("raw_data", "{}") }))
        waitUntil("the push's worker to have the account register again") { VPhoneJobs.reRegistrations > before }

        service.onNewToken("token-from-firebase")
        get(ConnectionService::class.java).restartConnection()
        // The configured account maps push_token to a handle. The object behind that handle keeps
        // the handle of a native string under value, and text turns that string back into the
        // token.
        waitUntil("the new token in the rebuilt SIP configuration") {
            (VPhoneJobs.configured(ofAccount = true)["push_token"] as? Long)
                ?.let { NativeEngine.obj(it)?.props?.get("value") as? Long }?.let { NativeEngine.text(it) } == "token-from-firebase"
        }
    }
}
