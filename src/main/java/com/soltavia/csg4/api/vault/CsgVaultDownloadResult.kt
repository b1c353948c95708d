/*
 * Lists the four outcomes a vault download can return to callers.
 */
package com.soltavia.csg4.api.vault

enum class CsgVaultDownloadResult {
    OK, FAILED, CANCELLED, EXPIRED
}
