/*
 * Typed column readers for SQLCipher cursors. A column that is not found (index -1) gives null
 * instead of an error. The SqlProperty overloads look the column up by the property's alias.
 */
package com.soltavia.csg4.services.database

import com.soltavia.csg4.typed_query.SqlProperty
import net.sqlcipher.Cursor

fun Cursor.getStringByColumn(columnName: String) =
  getColumnIndex(columnName).let { if (it != -1) getString(it) else null }

fun Cursor.getString(sqlProperty: SqlProperty) =
  getStringByColumn(sqlProperty.alias)

fun Cursor.getIntByColumn(columnName: String) =
  getColumnIndex(columnName).let { if (it != -1) getInt(it) else null }

fun Cursor.getInt(property: SqlProperty) =
  getIntByColumn(property.alias)

fun Cursor.getBlobByColumn(columnName: String) =
  getColumnIndex(columnName).let { if (it != -1) getBlob(it) else null }

fun Cursor.getBlob(property: SqlProperty) =
  getBlobByColumn(property.alias)

fun Cursor.getLongByColumn(columnName: String) =
  getColumnIndex(columnName).let { if (it != -1) getLong(it) else null }

/**
 * Throws NullPointerException when the column is missing.
 */
fun Cursor.getRequiredLongByColumn(columnName: String) = getLongByColumn(columnName)!!

fun Cursor.getLong(property: SqlProperty) =
  getLongByColumn(property.alias)
