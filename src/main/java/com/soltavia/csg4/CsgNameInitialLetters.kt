/*
 * Reduces a name to uppercase initials taken from its first and last words, with a question mark
 * for null or blank input.
 */
package com.soltavia.csg4

import java.util.Locale

class CsgNameInitialLetters {

    val fallback = "?"

    fun initials(s : String?) : String {
        if (s == null) {
            return fallback
        }
        val name = s.trim()
        if (name.isEmpty()) {
            return fallback
        }
        // Empty pieces from repeated spaces are dropped, so "ada  lovelace" gives "AL".
        val letters = name.split(" ").map { it.getOrNull(0)?.toString()?.uppercase(Locale.getDefault()) }.filterNotNull()

        if (letters.size == 1) {
            return letters.first()
        } else {
            return letters.first() + letters.last()
        }
    }
}

fun String?.initials() : String {
    return CsgNameInitialLetters().initials(this)
}
