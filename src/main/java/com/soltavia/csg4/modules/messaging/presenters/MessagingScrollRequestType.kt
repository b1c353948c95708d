/*
 * Enumerates the three scroll styles a MessagingScrollRequest can ask for.
 */
package com.soltavia.csg4.modules.messaging.presenters

enum class MessagingScrollRequestType {
    NORMAL,
    SNAP_TOP,
    SMOOTH
}
