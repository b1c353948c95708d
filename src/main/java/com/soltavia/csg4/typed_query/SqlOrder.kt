/*
 * Sort settings for one property: ascending by default, and optionally case-insensitive through
 * "collate nocase".
 */
package com.soltavia.csg4.typed_query

class SqlOrder(
    val property: SqlProperty
) {
   var ascending = true
   var collateNoCase = false
}
