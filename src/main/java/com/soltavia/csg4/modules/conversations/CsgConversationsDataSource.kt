/*
 * Feeds the paging library conversations from the injected ConversationService by position. Each
 * load asks fetchFilterString for the current filter text, and the first load also tells
 * initialFetchCallback whether it came back empty.
 */
package com.soltavia.csg4.modules.conversations

import androidx.paging.PositionalDataSource
import com.soltavia.csg4.services.conversation.ConversationService
import com.soltavia.csg4.services.conversation.CsgConversation
import org.koin.core.KoinComponent
import org.koin.core.inject

// Told whether the first load found nothing, and asked for the current search text.
typealias FetchCallback = (Boolean) -> Unit
typealias FetchFilterStringCallback = () -> String

class CsgConversationsDataSource(private val initialFetchCallback: FetchCallback,
                                 private val fetchFilterString: FetchFilterStringCallback) :
                        PositionalDataSource<CsgConversation>(), KoinComponent {

    private val conversationService: ConversationService by inject()




    override fun loadInitial(params: LoadInitialParams, callback: LoadInitialCallback<CsgConversation>) {
        val filter = fetchFilterString()

        // The total is fetched first because the position and load size below are fitted to it and
        // onResult must be given the full count.
        val total = conversationService.fetchConversationCount(filter).toInt()
        val position = computeInitialLoadPosition(params, total)
        val loadSize = computeInitialLoadSize(params, position, total)

        val conversations = conversationService.loadConversations( loadSize, position, filter)

        callback.onResult(conversations, position, total)
        // Runs after onResult and passes true when the first page holds no conversations.
        initialFetchCallback.invoke(conversations.size < 1)
    }

    override fun loadRange(params: LoadRangeParams, callback: LoadRangeCallback<CsgConversation>) {
        val filter = fetchFilterString()

        // Later pages need no count: they load at the start and size the library requests, reading
        // the filter again.
        val conversations = conversationService.loadConversations( params.loadSize, params.startPosition, filter)

        callback.onResult(conversations)
    }

}
