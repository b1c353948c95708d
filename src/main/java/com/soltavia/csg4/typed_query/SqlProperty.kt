/*
 * Describes a column, optionally tied to a table, and builds the SqlComparison leaves for
 * equality, inequality, like and in-list tests. Only name and tableName are kept. qualifiedName is
 * used in the SQL text, and alias names the result columns.
 */
package com.soltavia.csg4.typed_query

open class SqlProperty(
        index: Int,
        type: Class<*>,
        label: String,
        primary: Boolean,
        val name: String,
        val tableName: String?
) {
   infix fun equalTo(value: Any?): SqlComparison {
      return SqlComparison(this).also {
         it.isEqual = true
         it.value = value
      }
   }

   fun notEqualTo(value: Any?): SqlComparison {
      return SqlComparison(this).also {
         it.isEqual = false
         it.value = value
      }
   }

   /** A "like" match against a pattern such as "Ann%". */
   infix fun like(pattern: String): SqlComparison {
      return SqlComparison(this).also {
         it.like = true
         it.value = pattern
      }
   }

   infix fun inList(isInlist: List<Any>): SqlComparison {
      return SqlComparison(this).also {
         it.inList = isInlist
      }
   }
   val qualifiedName: String
      get() {
         return if(tableName != null) "$tableName.$name" else name
      }

   val alias: String
      get() {
         // The double underscore keeps aliases distinct across tables. With table USER and name
         // id, the alias is USER__id while qualifiedName is USER.id.
         return if(tableName != null) "${tableName}__$name" else name
      }
}
