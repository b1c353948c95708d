/*
 * Runs as a started service whose task is to notice when the user removes the app's task and turn
 * that into an APP_CLOSED lifecycle event. The other callbacks only log. ApplicationLifecycle
 * starts it from its first foreground listener.
 */
package com.soltavia.csg4.services.applifecycle

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.prireto.sc3.logging.Logger

class ApplicationClosedService: Service() {


    init {
        Logger.log(ApplicationClosedService::class.java, "Init")
    }

    override fun onCreate() {
        Logger.log(ApplicationClosedService::class.java, "On create")
        super.onCreate()
    }

    override fun onDestroy() {
        Logger.log(ApplicationClosedService::class.java, "On destroy")
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Logger.log(ApplicationClosedService::class.java, "On starting command")
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Returning null means clients cannot bind to this service.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        Logger.log(ApplicationClosedService::class.java, "On task removed")
        ApplicationLifecycle.dispatchLifecycleEvent(ApplicationLifeCycleEvent.APP_CLOSED)
    }
}
