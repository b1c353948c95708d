package com.prireto.sc3.storage.migration

/**
 * The parts of the conversation preview query that MigrateV39ToV40 assembles: the filter put after
 * each branch of the union, whether key exchanges take part, and the column aliases every branch uses.
 */
class CsgConversationPreviewQueryBuilder {
    var whereClause = ""

    /**
     * On by default, so a caller has to turn key exchanges off.
     */
    var includeKeyExchange = true

    companion object {
        /**
         * A union takes its column names from its first branch, so every branch must use these
         * aliases in the same order.
         */
        const val typeColumn = "TYPE"
        const val behalfOfUidColumn = "BEHALF"
        const val contentColumn = "CONTENT"
        const val timestampSortColumn = "TIMESTAMP_SORT"
        const val timestampSentColumn = "TIMESTAMP_SENT"
        const val incomingColumn = "INCOMING"
    }
}
