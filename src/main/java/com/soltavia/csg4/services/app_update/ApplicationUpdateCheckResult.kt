/*
 * Update-check outcomes. Both update cases carry the current and latest versions, and the store
 * case adds a download URL. UpToDate is a singleton, and CheckFailed takes a cause and an error
 * code.
 */
package com.soltavia.csg4.services.app_update

internal sealed class ApplicationUpdateCheckResult {
    class UpdateAvailable(val currentVersion: CsgAppVersion, val latestVersion: CsgAppVersion) : ApplicationUpdateCheckResult()
    class UpdateAvailableAtCsgGetStore(
        val currentVersion: CsgAppVersion,
        val latestVersion: CsgAppVersion,
        val downloadUrl: String
    ) : ApplicationUpdateCheckResult()

    object UpToDate : ApplicationUpdateCheckResult()
    class CheckFailed(cause: Exception?, errorCode: Int) : ApplicationUpdateCheckResult()
}
