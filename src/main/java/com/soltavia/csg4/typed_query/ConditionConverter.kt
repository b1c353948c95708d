/*
 * Turns an SqlCondition tree into a parenthesized SQL expression string. convert recurses into
 * nested conditions and uses convertComparison for the leaf comparisons. Within each group, nested
 * conditions are written before comparisons.
 */
package com.soltavia.csg4.typed_query

import net.sqlcipher.DatabaseUtils

object ConditionConverter {
   fun convert(condition: SqlCondition): String {
      val conditions: MutableList<String> = ArrayList()

      val andComparisons: List<String> = condition.andConditions.map { convert(it) }
      val andConditions: List<String> = condition.andComparisons.map { convertComparison(it) }
      val andStr: List<String> = andComparisons + andConditions
      // Empty groups are skipped, so a condition with no members at all renders as "()".
      if (andStr.isNotEmpty()) {
         conditions.add(andStr.joinToString(" and "))
      }

      val orComparisons: List<String> = condition.orConditions.map { convert(it) }
      val orConditions: List<String> = condition.orComparisons.map { convertComparison(it) }
      val orStr: List<String> = orComparisons + orConditions
      if (orStr.isNotEmpty()) {
         conditions.add(orStr.joinToString(" or "))
      }

      // The and-group and the or-group are joined with "or". For example, and-items a, b with
      // or-items c, d give "(a and b or c or d)", which SQL precedence reads as (a and b) or c or
      // d.
      return "(" + conditions.joinToString(" or ") + ")"
   }

   private fun convertComparison(comparison: SqlComparison): String {
      // inList takes priority over like, and like over the null check. A null value uses "is" or
      // "is not", because "= null" never matches in SQL.
      val operation = when {
         comparison.inList != null -> "in"
         comparison.like -> "like"
         comparison.value == null -> if (comparison.isEqual) "is" else "is not"
         comparison.isEqual -> "="
         else -> "!="
      }

      val value = when {
         comparison.inList != null -> comparison.inList
               ?.joinToString(prefix = "(", postfix = ")") {
                  when (it) {
                     is String -> DatabaseUtils.sqlEscapeString(it)
                     else -> it.toString()
                  }
               }
         comparison.value == null -> "null"
         comparison.value is String -> DatabaseUtils.sqlEscapeString(comparison.value.toString())
         // Comparing against another property writes its qualified name unquoted, so two columns
         // can be compared.
         comparison.value is SqlProperty -> (comparison.value as SqlProperty).qualifiedName
         else -> comparison.value.toString()
      }

      return listOf(comparison.property.qualifiedName, operation, value)
            .joinToString(" ")
   }
}
