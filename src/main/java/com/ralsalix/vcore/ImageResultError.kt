/*
 * Image result outcomes, which native code exchanges as ordinals 0 to 2.
 */
package com.ralsalix.vcore

enum class ImageResultError {
    VALID,
    MALFORMED,
    UNSUPPORTED
}
