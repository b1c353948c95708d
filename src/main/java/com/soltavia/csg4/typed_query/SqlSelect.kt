/*
 * One selected column. Its alias, when set, overrides the property's own alias.
 */
package com.soltavia.csg4.typed_query

class SqlSelect(
        val property: SqlProperty
) {
   var alias: String? = null

   fun withAlias(str: String) {
      alias = str
   }
}
