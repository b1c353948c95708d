/*
 * Immutable value carrying the list position to scroll to, the scroll style and an offset.
 */
package com.soltavia.csg4.modules.messaging.presenters

data class MessagingScrollRequest(
        val position: Int,
        val type: MessagingScrollRequestType,
        val offset: Int)
