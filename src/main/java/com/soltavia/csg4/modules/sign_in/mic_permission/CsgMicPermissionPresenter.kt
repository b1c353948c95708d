/*
 * Presenter for the microphone permission screen. It owns the screen's parameters, exposes an
 * injected PermissionsService and serves as a coroutine scope, so click handlers can launch
 * permission requests on it.
 */
package com.soltavia.csg4.modules.sign_in.mic_permission

import com.soltavia.csg4.CsgDispatchers
import com.soltavia.csg4.modules.base.CsgObserver
import com.soltavia.csg4.modules.base.CsgPresenter
import com.soltavia.csg4.services.permission.PermissionsService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import org.koin.core.KoinComponent
import org.koin.core.inject
import kotlin.coroutines.CoroutineContext

class CsgMicPermissionPresenter :
    CsgPresenter<CsgMicPermissionParameters>(),
    CoroutineScope,
    KoinComponent {
    private val dispatchers: CsgDispatchers by inject()
    private val job = Job()
    /**
     * Combines the injected main dispatcher with this presenter's own Job, and coroutines launched
     * on the presenter run in this context.
     */
    override val coroutineContext: CoroutineContext = dispatchers.main + job
    internal val parameters = CsgMicPermissionParameters()
    override fun getParameters() = parameters

    val permissionsService: PermissionsService by inject()


    override fun attachObserver(observer: CsgObserver<CsgMicPermissionParameters>) {
        parameters.attachObserver(observer)
    }
}
