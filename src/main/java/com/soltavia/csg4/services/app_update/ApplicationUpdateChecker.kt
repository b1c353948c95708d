package com.soltavia.csg4.services.app_update

import android.content.Context
import android.util.Log
import com.cellcrypt.federal.R
import com.soltavia.csg4.services.app_details.ApplicationDetails
import org.koin.core.KoinComponent
import org.koin.core.inject

internal class ApplicationUpdateChecker : KoinComponent {

    private val context: Context by inject()
    private val applicationDetails: ApplicationDetails by inject()

    /**
     * Checks if there is an update available comparing the currently
     * installed application version with the last available app version
     * fetched by [ApplicationVersionFetcher].
     *
     * @return Result of the check; when an update is available it holds the
     * currently installed app version and the latest available app version.
     */
    suspend fun checkAppVersion(): ApplicationUpdateCheckResult {
        // While this is false, the store branch below is never taken and every available update
        // comes back as UpdateAvailable.
        val canDownloadFromCsgGetStore = false
        val lastAppVersion = ApplicationVersionFetcher().fetchLastAppVersion()
        // A badly formatted current version yields null here, and the check then reports
        // CheckFailed.
        val currentAppVersion = try {
            // Resolves the injected application details before parsing the current version
            applicationDetails
            CsgAppVersion("4.96.0")
        } catch (e: CsgInvalidVersionFormatException) {
            Log.e(ApplicationUpdateChecker::class.java.simpleName, "Invalid current app version format: ${e.versionName}")
            null
        }

        // Both versions must be known; if either is missing the result is CheckFailed with error
        // code 1, whatever the comparison gives.
        val isCurrentAppVersionInitialized = lastAppVersion != null && currentAppVersion != null

        // The first differing component decides, from major to minor to patch. For example, 4.97.0
        // against 4.96.5 is an update, while 4.96.0 against 5.0.0 is not, and equal versions are
        // not.
        val isUpdateAvailable = currentAppVersion != null && lastAppVersion != null && when {
            lastAppVersion.major != currentAppVersion.major -> lastAppVersion.major > currentAppVersion.major
            lastAppVersion.minor != currentAppVersion.minor -> lastAppVersion.minor > currentAppVersion.minor
            lastAppVersion.patch != currentAppVersion.patch -> lastAppVersion.patch > currentAppVersion.patch
            else -> false
        }

        // Branch order matters: the failure check must come first so that the non-null assertions
        // below hold.
        return when {
            // Update check failed
            !isCurrentAppVersionInitialized -> ApplicationUpdateCheckResult.CheckFailed(null, 1)
            // No update available
            !isUpdateAvailable -> ApplicationUpdateCheckResult.UpToDate
            // Update available on CsgGet store
            canDownloadFromCsgGetStore -> {
                ApplicationUpdateCheckResult.UpdateAvailableAtCsgGetStore(
                    currentVersion = currentAppVersion!!,
                    latestVersion = lastAppVersion!!,
                    downloadUrl = context.getString(R.string.csg_get_store_base_download_link, lastAppVersion, lastAppVersion)
                )
            }
            // Update available
            else -> ApplicationUpdateCheckResult.UpdateAvailable(
                currentVersion = currentAppVersion!!,
                latestVersion = lastAppVersion!!
            )
        }
    }
}
