/*
 * Startup screen that decides where the user goes next and hands any content shared into or opened
 * with the app to the home screen. Routing goes through routeToNextScreen, which either opens the
 * welcome screen, opens PIN setup for result 60, asks for contacts permission with request 20, or
 * builds a home intent. onActivityResult and onRequestPermissionsResult call routeToNextScreen
 * again on success and finish otherwise. Incoming streams are copied into
 * CsgPaths.attachmentStartupDir and passed on as file URIs; multiple streams are copied in
 * parallel on the io dispatcher while the calling thread blocks.
 */
package com.soltavia.csg4.modules.splash

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.provider.ContactsContract
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.cellcrypt.federal.R
import com.soltavia.csg4.CsgDispatchers
import com.soltavia.csg4.CsgPaths
import com.soltavia.csg4.modules.home.CsgHomeActivity
import com.soltavia.csg4.modules.settings.security.pin_lock.PinLockConfigurationActivity
import com.soltavia.csg4.modules.welcome.CsgWelcomeActivity
import com.soltavia.csg4.services.applock.PinLock
import com.soltavia.csg4.services.attachment.FileOperations
import com.soltavia.csg4.services.permission.PermissionsService
import com.soltavia.csg4.services.user_details.UserDetails
import com.soltavia.csg4.storage.CsgGlobalStorage
import com.soltavia.csg4.storage.GlobalKey
import com.prireto.sc3.logging.Logger
import java.io.File
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import app.startup.StartupRunnable
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking
import org.koin.core.KoinComponent
import org.koin.core.inject

class CsgStartupActivity : AppCompatActivity(), KoinComponent, CoroutineScope {

    private val dispatchers: CsgDispatchers by inject()
    /**
     * Coroutines started with async in this activity run on the injected io dispatcher as children
     * of this one Job.
     */
    override val coroutineContext = dispatchers.io + Job()
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the activity, so
     * posted work runs on that thread.
     */
    @JvmField val handler = Handler()
    private val fileOperations: FileOperations by inject()
    val globalStorage: CsgGlobalStorage by inject()
    private val userDetails: UserDetails by inject()
    private val pinLock: PinLock by inject()
    private val permissionsService: PermissionsService by inject()

    /**
     * Keeps only the last path segment, so "../docs/x.pdf" becomes "x.pdf" and the copy cannot
     * land outside the startup directory; a null, empty, "." or ".." name throws
     * IllegalArgumentException, which both callers catch.
     */
    private fun bufferFileName(displayName: String?): String {
        val name = File(requireNotNull(displayName) { "missing display name" }).name
        require(name.isNotEmpty() && name != "." && name != "..") { "invalid display name" }
        return name
    }

    /**
     * Runs f only after a successful copy; any failure, including a null uri tripping the !!
     * check, is logged and toasted, f is skipped, and routing still starts home without the import
     * extras.
     */
    private fun withBufferFile(uri: Uri?, f: (File) -> Unit) {
        try {
            val path = CsgPaths.attachmentStartupDir
            val displayName = bufferFileName(fileOperations.getDisplayName(uri!!))
            val bufferFile = fileOperations.copyUriToFile(uri, path, displayName)
            f(bufferFile)
        } catch (e: Exception) {
            Logger.logError(CsgStartupActivity::class.java, "could not create buffer file", e)
            Toast.makeText(this, R.string.unable_share_file, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Code 60 is the PIN setup request; on success routing re-runs its checks from the top,
        // while any other result, including cancel, closes this screen.
        if (requestCode == 60 && resultCode == Activity.RESULT_OK) {
            routeToNextScreen()
        } else {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_splash_screen)
        // Routing is posted rather than called directly, so it runs after onCreate returns and the
        // splash layout has been set; StartupRunnable marks the app as starting and routes after
        // the splash delay.
        handler.post(StartupRunnable(this, 0))
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults
        )
        // Code 20 is the contacts permission request; all() is true for an empty grantResults, so
        // that case also re-routes rather than finishing.
        if (requestCode == 20
            && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
        ) {
            routeToNextScreen()
        } else {
            // The denial message template takes the contacts permission label as its format
            // argument.
            val message = String.format(
                getString(R.string.permission_denied_message),
                getString(R.string.permission_denied_contacts)
            )
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    /**
     * Needs a non-null EXTRA_STREAM, so a plain text share with ACTION_SEND is not a single send.
     */
    private fun isSingleSend(): Boolean {
        return intent.action == Intent.ACTION_SEND
                && intent.getParcelableExtra<Parcelable?>(Intent.EXTRA_STREAM) != null
    }

    private fun isMultipleSend(): Boolean {
        if (intent.action == Intent.ACTION_SEND_MULTIPLE) {
            // An empty or missing stream list counts as no multiple send.
            val parcelables = intent.getParcelableArrayListExtra<Parcelable?>(Intent.EXTRA_STREAM)
            if (parcelables != null && parcelables.isNotEmpty()) {
                return true
            }
        }
        return false
    }

    /**
     * Each copy runs in its own async child, so files copy in parallel; the shared list is locked
     * on add, and its order follows completion, not input order.
     */
    private fun createFileFromUriAsync(uri: Uri, resultFiles: ArrayList<File?>): Deferred<Any> = async {
        try {
            val path = CsgPaths.attachmentStartupDir
            val displayName = bufferFileName(fileOperations.getDisplayName(uri))
            val file = fileOperations.copyUriToFile(uri, path, displayName)
            synchronized(resultFiles) { resultFiles.add(file) }
        } catch (e: Exception) {
            Logger.logError(this::class.java, "could not create buffer file", e)
        }
    }

    /**
     * Since every child catches its own exceptions, awaitAll does not throw on copy failures; with
     * three URIs of which one fails, two files are returned.
     */
    private suspend fun createFilesFromUrisAsynchronously(): ArrayList<File?> {
        val resultFiles = ArrayList<File?>()
        val asyncTasks = ArrayList<Deferred<Any>>()
        intent.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)?.forEach { uri ->
            createFileFromUriAsync(uri, resultFiles).let {
                asyncTasks.add(it)
            }
        }
        asyncTasks.awaitAll()
        return resultFiles
    }

    /**
     * Checks run in a fixed order: registration, then enforced PIN setup, then contacts
     * permission, then home; the first two and the permission request leave the rest for a later
     * call.
     */
    fun routeToNextScreen() {
        when {
            !globalStorage.getBoolean(GlobalKey.IS_REGISTER_COMPLETE) -> {
                val intent = Intent(this, CsgWelcomeActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
                finish()
            }

            userDetails.isPinLockEnforced() && !pinLock.hasPinLock() -> {
                val intent = Intent(this, PinLockConfigurationActivity::class.java)
                intent.action = "60"
                startActivityForResult(intent, 60)
            }

            else -> {

                // Shared contacts can only be read once READ_CONTACTS is granted
                if (isSingleSend()) {
                    val uri = intent.getParcelableExtra<Uri?>(Intent.EXTRA_STREAM)
                    // A shared contacts URI cannot be read without READ_CONTACTS, so routing stops
                    // here and resumes from onRequestPermissionsResult.
                    if (!permissionsService.hasAllPermissions(Manifest.permission.READ_CONTACTS)
                        && uri?.authority == ContactsContract.AUTHORITY
                    ) {
                        requestPermissions(arrayOf(Manifest.permission.READ_CONTACTS), 20)
                        return
                    }
                }

                if (isMultipleSend()) {
                    val uris = intent.getParcelableArrayListExtra<Uri?>(Intent.EXTRA_STREAM)
                    // One contacts URI among many is enough to request the permission before
                    // copying any of them.
                    if (!permissionsService.hasAllPermissions(Manifest.permission.READ_CONTACTS)
                        && uris?.any { it?.authority == ContactsContract.AUTHORITY } == true
                    ) {
                        requestPermissions(arrayOf(Manifest.permission.READ_CONTACTS), 20)
                        return
                    }
                }


                // STARTING_APP is cleared only on the path to home; the welcome and PIN paths
                // leave it as it is.
                globalStorage.putBoolean(GlobalKey.STARTING_APP, false)
                val homeIntent = Intent(this, CsgHomeActivity::class.java)
                homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // Branch order decides the share type: a text/plain ACTION_SEND carrying
                // EXTRA_TEXT is sent as text even if it also carries a stream, and any other
                // intent adds no extras.
                when {
                    intent.action == Intent.ACTION_VIEW && intent.data != null -> {
                        // The opened document is imported from its local copy, not from the
                        // sender's URI.
                        withBufferFile(intent.data) { bufferFile ->
                            homeIntent.putExtra("IMPORT_SC3_DOCUMENT", true)
                            homeIntent.data = Uri.fromFile(bufferFile)
                        }
                    }

                    intent.action == Intent.ACTION_SEND
                            && "text/plain".equals(intent.type, ignoreCase = true)
                            && intent.getStringExtra(Intent.EXTRA_TEXT) != null -> {
                        homeIntent.putExtra("ATTACHMENT_SEND", true)
                        homeIntent.putExtra(
                            "SHARE_TYPE",
                            "TEXT"
                        )
                        homeIntent.putExtra(
                            "TEXT_PLAIN",
                            intent.getStringExtra(Intent.EXTRA_TEXT)
                        )
                    }

                    isSingleSend() -> {
                        withBufferFile(intent.getParcelableExtra(Intent.EXTRA_STREAM)) { bufferFile ->
                            homeIntent.putExtra("ATTACHMENT_SEND", true)
                            homeIntent.putExtra(
                                "SHARE_TYPE",
                                "FILE"
                            )
                            homeIntent.putExtra("FILE_URI", Uri.fromFile(bufferFile))
                        }
                    }

                    isMultipleSend() -> {
                        // runBlocking holds the calling thread until every copy has finished, so
                        // the home intent sees the full list.
                        val files = runBlocking {
                            createFilesFromUrisAsynchronously()
                        }

                        if (files.isNotEmpty()) {
                            // Each local copy becomes a file URI; the list is wrapped in an
                            // ArrayList so it can be stored as a single extra.
                            val fileUris = ArrayList(files.map { Uri.fromFile(it) })
                            homeIntent.putExtra("ATTACHMENT_SEND", true)
                            homeIntent.putExtra(
                                "SHARE_TYPE",
                                "MULTIPLE_FILES"
                            )
                            homeIntent.putExtra("FILE_URI", fileUris)
                        } else {
                            Toast.makeText(this, R.string.unable_share_file, Toast.LENGTH_SHORT)
                                .show()
                        }
                    }
                }
                // Home is started even when buffering failed, and this screen finishes so it is
                // not kept in the back stack.
                startActivity(homeIntent)
                finish()
            }
        }
    }
}
