/*
 * A node in a condition tree. It holds and-grouped and or-grouped comparisons plus nested
 * conditions, which ConditionConverter renders. isEmpty lets callers skip nodes with nothing in
 * them.
 */
package com.soltavia.csg4.typed_query

class SqlCondition {
   val andComparisons = ArrayList<SqlComparison>()
   val andConditions = ArrayList<SqlCondition>()
   val orComparisons = ArrayList<SqlComparison>()
   val orConditions = ArrayList<SqlCondition>()

   fun isEmpty(): Boolean {
      return andComparisons.isEmpty()
            && orComparisons.isEmpty()
            && andConditions.isEmpty()
            && orConditions.isEmpty()
   }
}
