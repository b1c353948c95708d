/*
 * Sets availability once, at construction. Both camera options depend on the device reporting at
 * least one camera, the files option depends on a system property, and gallery keeps its default
 * of true.
 */
package com.soltavia.csg4.modules.messaging.attachment

import android.hardware.Camera
import com.soltavia.csg4.modules.base.CsgPresenter
import com.soltavia.csg4.utils.SystemProperties
import org.koin.core.KoinComponent
import org.koin.core.inject

class CsgAttachmentSelectorPresenter : CsgPresenter<CsgAttachmentSelectorParameters>(), KoinComponent {
    private val systemProperties: SystemProperties by inject()
    override fun getParameters(): CsgAttachmentSelectorParameters = parameters
    /**
     * Declared above init, so it is already initialized when init writes to it.
     */
    private val parameters = CsgAttachmentSelectorParameters()

    init {
        val cameraIsEnabled = Camera.getNumberOfCameras() > 0
        parameters.takePictureEnabled.value = cameraIsEnabled
        parameters.recordVideoEnabled.value = cameraIsEnabled
        parameters.filesEnabled.value = systemProperties.isExternalContentEnabled()
    }
}
