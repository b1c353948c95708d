/*
 * Decides how the conversation list diffs its rows: two items are the same row when their
 * conversationId matches.
 */
@file:JvmName("CsgConversationsAdapterKt")

package com.soltavia.csg4.modules.conversations

import androidx.recyclerview.widget.DiffUtil
import com.soltavia.csg4.services.conversation.CsgConversation

val CsgDiffUtilCallback = object: DiffUtil.ItemCallback<CsgConversation>() {
    override fun areItemsTheSame(oldItem: CsgConversation, newItem: CsgConversation): Boolean =
            oldItem.conversationId == newItem.conversationId

    // Contents count as unchanged only when CsgConversation's equals holds for both objects.
    override fun areContentsTheSame(oldItem: CsgConversation, newItem: CsgConversation): Boolean =
           oldItem == newItem
}
