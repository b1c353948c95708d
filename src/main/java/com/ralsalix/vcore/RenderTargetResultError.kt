/*
 * Lists result kinds whose ordinals, 0 to 2, cross the native boundary.
 */
package com.ralsalix.vcore

enum class RenderTargetResultError {
    VALID,
    UNSUPPORTED,
    ERROR,
}
