/*
 * Holds two constant integer offsets, -6 for X and -18 for Y.
 */
package com.soltavia.csg4.modules.messaging

class CsgMessagingRecordTouchEventCreator {
    val touchOffsetX = -6
    val touchOffsetY = -18
}
