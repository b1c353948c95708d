/*
 * Builds a SQL select statement through a configuration lambda that runs in the constructor. The
 * lambda's choices are stored in Data, and toString renders them. Rendering follows a fixed order:
 * select list, extra select, from, joins, where with extraWhere, order by, limit and offset. Table
 * names come from QueryConverter.toUpperSnakeCase and condition text from ConditionConverter. The
 * from class must be set before toString is called.
 */
package com.soltavia.csg4.typed_query

import kotlin.reflect.KClass

class TypedQuery(configure: TypedQuery.() -> Unit) {
   /**
    * Holds all builder state. limit, offset and extraWhere have no setter in this class, so they
    * stay null unless data is changed directly.
    */
   internal val data = Data()

   init {
      // Runs the lambda with this query as its receiver, so the builder calls inside it fill data
      // before construction ends.
      configure()
   }

   fun selectProperties(vararg properties: SqlProperty): TypedQuery {
      val selects = properties.map {
         SqlSelect(it)
      }

      data.selects.addAll(selects)

      return this
   }

   /**
    * The select is already added. It is returned so the caller can set an alias on it.
    */
   fun select(property: SqlProperty): SqlSelect {
      val select = SqlSelect(property)
      data.selects.add(select)
      return select
   }

   fun withExtraSelect(str: String): TypedQuery {
      data.extraSelect = str
      return this
   }

   fun from(type: KClass<*>): TypedQuery {
      data.fromClass = type
      return this
   }

   fun where(condition: SqlCondition): TypedQuery {
      // Each non-empty condition is added to the root's and-group, so repeated where calls are combined with "and".
      if (!condition.isEmpty()) data.where.andConditions.add(condition)
      return this
   }

   /**
    * Only one order is kept, so a second call replaces the first.
    */
   fun orderBy(property: SqlProperty): SqlOrder {
      return SqlOrder(property).also {
         data.order = it
      }
   }

   /**
    * Joins are LEFT joins unless another join type is given. Configure the returned SqlJoin with
    * comparedProperty or condition.
    */
   fun join(type: KClass<*>, joinType: JoinType = JoinType.LEFT): SqlJoin {
      val join = SqlJoin(type, joinType)
      data.joins.add(join)
      return join
   }

   override fun toString(): String {
      val query = StringBuilder()

      query
            .append("select")
            .append(" ")

      data.selects
            .forEachIndexed { index: Int, select: SqlSelect ->
               val alias = select.alias ?: select.property.alias

               if (index != 0) query.append(",")

               query
                     .append(select.property.qualifiedName)
                     .append(" ")
                     .append("as")
                     .append(" ")
                     .append(alias)
                     .append(" ")
            }

      data.extraSelect?.also {
         if(data.selects.isNotEmpty())
            query.append(",")

         query
               .append(it)
               .append(" ")
      }

      query
            .append("from")
            .append(" ")
            .append(QueryConverter.toUpperSnakeCase(data.fromClass!!))
            .append(" ")

      data.joins.forEach {join ->
         query
               .append(join.type.name)
               .append(" ")
               .append("join")
               .append(" ")
               .append(QueryConverter.toUpperSnakeCase(join.joinClass))
               .append(" ")
               .append("on")
               .append(" ")

         // If both are set, comparedProperty takes priority and condition is ignored.
         when {
            join.comparedProperty != null -> {
               // Matches the property against the joined table's _id column. Property user_id on
               // table ORDER_ITEM, joined to class User, gives "ORDER_ITEM.user_id = USER._id".
               query
                     .append(join.comparedProperty!!.qualifiedName)
                     .append(" ")
                     .append("=")
                     .append(" ")
                     .append(QueryConverter.toUpperSnakeCase(join.joinClass))
                     .append(".")
                     .append("_id")
                     .append(" ")
            }
            join.condition != null -> {
               val where = ConditionConverter.convert(join.condition!!)

               query
                     .append(where)
                     .append(" ")
            }
            else -> {
               throw Exception("Join without condition. Must define 'comparePrimaryKeyWith' or 'condition'")
            }
         }
      }

      val isEmpty = data.where.isEmpty()
      // The where keyword is written when either the condition tree or extraWhere has content.
      if(!isEmpty || data.extraWhere != null) {
         query
               .append("where")
               .append(" ")
      }

      if(!isEmpty) {
         val where = ConditionConverter.convert(data.where)

         query
               .append(where)
               .append(" ")
      }

      data.extraWhere?.also {
         // "and" is needed only when both parts are present. For example: "where (a = 1) and
         // deleted = 0".
         if(!data.where.isEmpty())
            query
                  .append("and")
                  .append(" ")

         query
               .append(it)
               .append(" ")
      }

      data.order?.also { order ->
         query
               .append("order by")
               .append(" ")
               .append(order.property.qualifiedName)
               .append(" ")

         if(order.collateNoCase) {
            query
                  .append("collate nocase")
                  .append(" ")
         }

         query
               .append(if (order.ascending) "asc" else "desc")
               .append(" ")
      }

      // Limit is written before offset, which is the order SQL requires.
      data.limit?.also {
         query
               .append("limit")
               .append(" ")
               .append(it)
               .append(" ")
      }

      data.offset?.also {
         query
               .append("offset")
               .append(" ")
               .append(it)
               .append(" ")
      }

      return query.toString()
   }

   /**
    * Wraps a single comparison in a condition so it can be passed to where or set as a join
    * condition.
    */
   fun toCondition(comparison: SqlComparison): SqlCondition {
      return SqlCondition().apply {
         andComparisons.add(comparison)
      }
   }

   internal class Data {
      val selects = ArrayList<SqlSelect>()
      var fromClass: KClass<*>? = null
      val where = SqlCondition()
      var order: SqlOrder? = null
      var limit: Int? = null
      var offset: Int? = null
      val joins = ArrayList<SqlJoin>()
      var extraSelect: String? = null
      var extraWhere: String? = null
   }
}
