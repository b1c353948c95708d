package com.soltavia.csg4.typed_query

enum class JoinType {
   /**
    * TypedQuery.join creates LEFT unless told otherwise.
    */
   INNER, LEFT, RIGHT
}
