/*
 * Thrown by queryFirst when the query returns no rows.
 */
package com.soltavia.csg4.services.database

class CsgEmptyCursorException: Exception()
