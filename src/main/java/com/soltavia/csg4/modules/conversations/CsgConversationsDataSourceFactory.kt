/*
 * Makes a new CsgConversationsDataSource on each create() call and passes it the same two
 * callbacks, so each replacement source gets its filter from the same place.
 */
package com.soltavia.csg4.modules.conversations

import androidx.paging.DataSource
import com.soltavia.csg4.services.conversation.CsgConversation

class CsgConversationsDataSourceFactory(private val initialFetchCallback: FetchCallback,
                                        private val fetchFilterString: FetchFilterStringCallback) :
                                            DataSource.Factory<Int, CsgConversation>() {

    override fun create(): DataSource<Int, CsgConversation> =
            CsgConversationsDataSource(initialFetchCallback, fetchFilterString)

}
