/*
 * Holds the selection, ordering, grouping and limit text of a message query, each empty until
 * assigned.
 */
package com.soltavia.csg4.services.message

class MessageQueryBuilder {
    var selection = ""
    var orderBy = ""
    var groupBy = ""
    var limitClause = ""
}
