package com.soltavia.csg4.services.call

import com.ralsalix.vphone.VideoDevice
import com.ralsalix.vphone.VideoDeviceSlot
import com.ralsalix.vphone.VideoResolution

/**
 * Opens the camera on a call's capture slot.
 */
class CallVideoDeviceService {
    /** Opens the first camera on [slotId], or the muted device when video is off or there is no camera. */
    fun openVideoDevice(slotId: VideoDeviceSlot, videoEnabled: Boolean) {
        val device = VideoDevice.devices().firstOrNull()?.takeIf { videoEnabled } ?: VideoDevice.mutedDevice()
        slotId.open(device, VideoResolution.HIGH)
    }

    /** Opens the muted device on [slotId], so no camera picture is sent. */
    fun openMutedDevice(slotId: VideoDeviceSlot) = openVideoDevice(slotId, videoEnabled = false)
}
