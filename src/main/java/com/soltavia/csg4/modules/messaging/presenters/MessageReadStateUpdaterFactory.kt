/*
 * Builds a new MessageReadStateUpdater for each conversation id and coroutine context passed in.
 */
package com.soltavia.csg4.modules.messaging.presenters

import kotlin.coroutines.CoroutineContext

class MessageReadStateUpdaterFactory {
    fun build(conversationId: Long, context: CoroutineContext): MessageReadStateUpdater =
        MessageReadStateUpdater(conversationId, context)
}
