/*
 * Names the four choices carried by bottomContainerRequest events.
 */
package com.soltavia.csg4.modules.messaging.presenters

enum class BottomContainer {
    CHAT,
    VOICE_NOTE_RECORD,
    WARNING,
    SELECTION_ACTION_BAR
}
