/*
 * Lists the possible outcomes of a PIN lock entry.
 */
package com.soltavia.csg4.services.applock

enum class CsgPinLockResult {
    OK,
    WRONG_PASSWORD,
    TOO_MANY_ATTEMPTS ,
    KILL_CODE
}
