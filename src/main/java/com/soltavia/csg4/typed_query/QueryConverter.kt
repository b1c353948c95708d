/*
 * Derives table names from class names by putting an underscore before each uppercase letter that
 * follows a non-uppercase one, then uppercasing the whole name.
 */
package com.soltavia.csg4.typed_query

import java.util.Locale
import kotlin.reflect.KClass

object QueryConverter {
   fun toUpperSnakeCase(kFunctionClass: KClass<*>): String {
      val className = StringBuilder(kFunctionClass.java.simpleName)

      var currentIndex = 1
      while (currentIndex < className.length) {
         val upperBefore = className[currentIndex - 1].isUpperCase()
         val upperAt = className[currentIndex].isUpperCase()

         // For example, "UserAddress" becomes "User_Address" and then "USER_ADDRESS". A run of
         // capitals stays together, so "HTTPLog" becomes "HTTPLOG".
         if (upperAt && !upperBefore) {
            className.insert(currentIndex, '_')
            currentIndex++
         }

         currentIndex++
      }

      val resultString = className.toString()

      // Locale.US keeps the case mapping independent of the device locale.
      return resultString.toUpperCase(Locale.US)
   }
}
