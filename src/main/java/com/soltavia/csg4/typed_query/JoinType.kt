package com.soltavia.csg4.typed_query

enum class JoinType {
   /**
    * TypedQuery.join always creates LEFT.
    */
   INNER, LEFT, RIGHT
}
