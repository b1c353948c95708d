/*
 * Three states a recording can be in; the constants carry no data.
 */
package com.soltavia.csg4.modules.messaging.presenters

enum class CsgRecordingState {
    RECORDING, IN_LOCK_MODE, STOPPED
}
