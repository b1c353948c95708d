/*
 * Carries only a message's read state as one Boolean.
 */
package com.soltavia.csg4.services.messaging.loader

data class CsgMessageMinimalInfo(val read: Boolean) {
}
