/*
 * Null-tolerant string helpers: null or empty input yields null, and sortKey chains diacritic
 * stripping before lowercasing.
 */
package com.soltavia.csg4

import java.text.Normalizer
import java.util.Locale

fun String?.toLowerCaseOrNull(): String? =
    if (isNullOrEmpty()) null else this.lowercase(Locale.ROOT)

fun String?.removeDiacritics(): String? {
    if (this.isNullOrEmpty()) return null
    val normalized = Normalizer.normalize(this, Normalizer.Form.NFD)
    // NFD splits "é" into "e" plus a combining accent of category Mn, so removing Mn runs leaves
    // "e".
    return normalized.replace("\\p{Mn}+".toRegex(), "")
}

/**
 * Example: "  a\t\nb " becomes " a b " and then trims to "a b".
 */
fun String.normalizeWhitespace(): String {
    return this.replace("\\s+".toRegex(), " ").trim()
}

fun String?.nullIfEmpty(): String? = if (isNullOrEmpty()) null else this

/**
 * Key for sorting names: diacritics removed and lowercased, so "Émile" sorts beside "emile".
 */
fun String?.sortKey(): String? = removeDiacritics().toLowerCaseOrNull()
