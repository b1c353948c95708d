/*
 * Two call directions; audio plays the ringtone resource only for INCOMING calls.
 */
package com.soltavia.csg4.services.call

enum class CsgCallDirection {
    OUTGOING,
    INCOMING
}
