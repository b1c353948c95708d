package com.soltavia.csg4.typed_query

/**
 * Wraps a bare name as an SqlProperty with no table qualifier.
 */
class CustomSqlProperty(name: String): SqlProperty(0, Any::class.java, name, false, name, null)
