/*
 * One leaf test on a property. ConditionConverter picks the operator from these flags.
 */
package com.soltavia.csg4.typed_query

class SqlComparison(
    val property: SqlProperty
) {
   var isEqual = true
   var value: Any? = null
   var inList: List<Any>? = null
   var like: Boolean = false
}
