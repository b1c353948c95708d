/*
 * Adds a single event to the base screen parameters, fired when microphone permission is granted.
 */
package com.soltavia.csg4.modules.sign_in.mic_permission

import com.soltavia.csg4.modules.base.CsgParameters
import com.hadilq.liveevent.LiveEvent

class CsgMicPermissionParameters : CsgParameters<CsgMicPermissionParameters>() {
    val permissionGrantedEvent = LiveEvent<Unit>()
}
