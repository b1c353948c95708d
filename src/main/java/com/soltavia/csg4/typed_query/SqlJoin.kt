/*
 * One join target. TypedQuery needs comparedProperty or condition set, or rendering throws.
 */
package com.soltavia.csg4.typed_query

import kotlin.reflect.KClass

class SqlJoin(
        val joinClass: KClass<*>,
        val type: JoinType
) {
   var condition: SqlCondition? = null
   var comparedProperty: SqlProperty? = null
}
