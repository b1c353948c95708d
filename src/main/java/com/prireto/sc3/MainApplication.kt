/*
 * Sets up the process at start: it publishes the Application and its context through the companion
 * object, starts Koin, then runs a one-time startup sequence on the injected
 * ApplicationController. The isReady flag and a lock on that same controller guard the sequence,
 * so later entries skip it.
 */
package com.prireto.sc3

import android.annotation.SuppressLint
import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.multidex.MultiDexApplication
import com.soltavia.csg4.dependency_injection.CsgKoin
import com.soltavia.csg4.services.applifecycle.ApplicationLifecycle
import com.soltavia.csg4.storage.GlobalKey
import com.soltavia.csg4.utils.ApplicationController
import com.prireto.sc3.logging.Logger
import org.koin.android.ext.android.get

@SuppressLint("StaticFieldLeak")
class MainApplication : MultiDexApplication() {

    override fun onCreate() {
        super.onCreate()

        instance = this
        context = applicationContext

        // Koin has to be started before get() on the next line, because that call resolves the
        // controller from it.
        CsgKoin().initialize(context = applicationContext)

        val applicationController: ApplicationController = get()
        // Locking the controller and checking isReady keeps any other code that locks the same
        // controller from interleaving. isReady is set only as the last step, so an exception
        // partway through leaves it false.
        synchronized(applicationController) {
            with(applicationController) {
                if (!isReady) {
                    vCoreInitialization.start()
                    crashReporting.initialize()
                    // resolving these creates them at startup
                    purchaseService
                    applicationDetails

                    Logger.log(ApplicationController::class.java, "Starting application: 4.96.0.400960000-CCF")
                    getFileCleaner().clearTemporaryFiles()
                    getFileCleaner().clearAttachmentStartupFiles()
                    getFileCleaner().clearAttachmentInputFiles()
                    // touches the object so that it gets initialized
                    ApplicationLifecycle

                    // Components start only once registration is recorded as complete in global
                    // storage. Otherwise this startup skips them.
                    if (getGlobalStorage().getBoolean(GlobalKey.IS_REGISTER_COMPLETE)) {
                        startApplicationComponents()
                    }
                    isReady = true
                }
            }
        }
    }

    companion object {
        lateinit var instance: MainApplication

        @JvmStatic
        lateinit var context: Context
            /**
             * Only this class can assign the context. Reading it before onCreate has run throws
             * UninitializedPropertyAccessException.
             */
            private set

        @JvmStatic
        var currentActivity: AppCompatActivity? = null
    }
}
