/*
 * Selects which call records the loader returns: every call, or only missed ones.
 */
package com.soltavia.csg4.services.message

enum class CsgCallRecordFilterType {
    ALL, MISSED
}
