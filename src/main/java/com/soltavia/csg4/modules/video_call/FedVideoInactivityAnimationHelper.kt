/*
 * Holds a main-dispatcher scope and the pending hide-controls job shared by the presenter's touch
 * timer and InactivityRunnable; clearObserver cancels this scope.
 */
package com.soltavia.csg4.modules.video_call

import com.soltavia.csg4.CsgDispatchers
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import org.koin.core.KoinComponent
import org.koin.core.inject

class FedVideoInactivityAnimationHelper(
    val parameters: FedVideoCallParameters,
) : CoroutineScope, KoinComponent {

    private val dispatchers: CsgDispatchers by inject()

    override val coroutineContext: CoroutineContext = dispatchers.main + Job()

    var animationPaused = false
    var animationJob: Job? = null

}
