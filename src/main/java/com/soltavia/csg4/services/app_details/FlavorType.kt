/*
 * Two flavors, each with a fixed integer code, 0 and 1.
 */
package com.soltavia.csg4.services.app_details

enum class FlavorType(val code: Int) {
    LEGACY(0),
    FEDERAL(1);
}
