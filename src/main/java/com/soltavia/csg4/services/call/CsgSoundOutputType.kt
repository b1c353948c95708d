/*
 * Audio routes that a call's sound can be sent to.
 */
package com.soltavia.csg4.services.call

enum class CsgSoundOutputType {
    INTERNAL_SPEAKER,
    LOUDSPEAKER,
    BLUETOOTH,
    HEADPHONES
}
