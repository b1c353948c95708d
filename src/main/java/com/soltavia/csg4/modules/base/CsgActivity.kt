/*
 * Base activity that creates a presenter, binds the presenter's parameters to its views and
 * forwards lifecycle, permission and activity-result callbacks to that presenter. onCreate runs a
 * fixed sequence: mark itself as the current activity, enforce registration, inflate the layout,
 * create the presenter (finishing on failure), then run the toolbar, view and binding hooks,
 * attach as observer and subscribe to connection status. isCreated records that this sequence
 * completed, so pause, resume and destroy only reach the presenter and the connection subscription
 * after a full creation. Subclasses must supply the presenter, layout and parameter binding;
 * toolbar, view setup and connection updates are optional hooks.
 */
package com.soltavia.csg4.modules.base

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import app.camera.EventRunnable
import com.soltavia.csg4.CommonStrings
import com.soltavia.csg4.modules.call.CallBanner
import com.soltavia.csg4.services.connection.ConnectionService
import com.soltavia.csg4.services.connection.ConnectionStatus
import com.soltavia.csg4.services.connection.NetworkService
import com.soltavia.csg4.services.permission.PermissionsService
import com.soltavia.csg4.storage.CsgGlobalStorage
import com.soltavia.csg4.utils.ApplicationController
import com.prireto.sc3.MainApplication
import com.prireto.sc3.logging.Logger
import org.koin.core.KoinComponent
import org.koin.core.inject

abstract class CsgActivity<PARAMETERS_TYPE : CsgParameters<PARAMETERS_TYPE>> : AppCompatActivity(),
    CsgObserver<PARAMETERS_TYPE>, KoinComponent {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * Assigned only by createPresenterSafe during onCreate; as a lateinit it throws if read before
     * that assignment.
     */
    lateinit var presenter: CsgPresenter<PARAMETERS_TYPE>

    var toolbar: Toolbar? = null
    /**
     * Becomes true only at the end of onCreate, and stays false when presenter creation fails and
     * the activity finishes early.
     */
    private var isCreated = false

    /**
     * Koin resolves each injected dependency lazily, on first access.
     */
    private val permissionsService: PermissionsService by inject()
    private val callBanner: CallBanner by inject()

    private val applicationController: ApplicationController by inject()

    private val connectionService: ConnectionService by inject()

    private val networkService: NetworkService by inject()

    val globalStorage: CsgGlobalStorage by inject()

    val commonStrings: CommonStrings by inject()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A null Intent goes to the data-less callback, so onActivityResultData never receives
        // null data.
        if (data == null) {
            presenter.onActivityResult(requestCode, resultCode)
        } else {
            presenter.onActivityResultData(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so code running during creation already sees this activity as
        // current; onResume sets it again when the screen comes back to the front.
        MainApplication.currentActivity = this

        applicationController.enforceRegistrationForActivity(this)
        super.onCreate(savedInstanceState)
        setContentView(getLayoutResId())
        // On failure the activity is already finishing and isCreated stays false, so the rest of
        // setup is skipped.
        if (!createPresenterSafe()) return

        presenter.onPreCreate()

        // The toolbar is created before initViews so that initViews can use it.
        toolbar = createToolbar()

        initViews()

        // Runs after initViews, so a title set there becomes the toolbar's accessibility
        // description.
        toolbar?.let { it.contentDescription = it.title }

        bindParameters(parameters = presenter.getParameters())

        presenter.onViewCreated()

        // Attached after binding, so change notifications reach views that are already set up.
        presenter.attachObserver(this)

        connectionService.observeStatus(this::onConnectionStatusChange)

        isCreated = true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Without this guard, a failed creation would leave the lateinit presenter unassigned and
        // clearObserver would throw.
        if (isCreated) {
            connectionService.stopObservingStatus(this::onConnectionStatusChange)
            presenter.clearObserver()
        }
    }

    override fun onPause() {
        super.onPause()
        if (isCreated) {
            presenter.onPause()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the request code and grant results are passed on, not the permission names.
        permissionsService.onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        presenter.onRestoreState(savedInstanceState)
    }

    override fun onResume() {
        MainApplication.currentActivity = this

        super.onResume()
        // The call banner and secure flag are reapplied on every resume, not only after creation.
        callBanner.updateBanner(this)
        applicationController.applySecureFlag(this)
        if (isCreated) {
            presenter.onResume()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The presenter writes into outState before the framework saves it.
        presenter.onSaveState(outState)

        super.onSaveInstanceState(outState)
    }

    /**
     * Throwing this makes createPresenterSafe log, finish the activity and stop onCreate.
     */
    @Throws(CsgPresenterInitializationFailedException::class)
    abstract fun createPresenter(): CsgPresenter<PARAMETERS_TYPE>
    abstract fun getLayoutResId(): Int
    abstract fun bindParameters(parameters: PARAMETERS_TYPE)

    open fun initViews() {}
    open fun createToolbar(): Toolbar? = null

    override fun onParametersChanged(parameters: PARAMETERS_TYPE) {}

    /**
     * Calls findViewById on every call; unlike CsgFragment there is no cache.
     */
    fun findCachedViewById(id: Int): View? = findViewById(id)

    // Lets the screen time out again
    fun clearKeepScreenOn() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * On API 27 and later the activity's own turn-on and show-when-locked methods are used as
     * well; the window flags are added on every API level, and FLAG_KEEP_SCREEN_ON keeps the
     * screen lit until clearKeepScreenOn.
     */
    fun showOverLockScreen() {
        if (Build.VERSION.SDK_INT >= 27) {
            setTurnScreenOn(true)
            setShowWhenLocked(true)
        }
        window.addFlags(
            WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD or
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )
    }

    /**
     * Status may arrive off the main thread, so views are updated on the UI thread: the toolbar's
     * subtitle shows it, then the screen's own update runs.
     */
    private fun onConnectionStatusChange(status: ConnectionStatus) {
        runOnUiThread { EventRunnable(this, status, 11).run(); updateConnectionStatus(status) }
    }

    /**
     * Called on the UI thread after each status change; the default does nothing.
     */
    open fun updateConnectionStatus(status: ConnectionStatus) {}

    // Returns false when the presenter could not be created and the activity is finishing
    private fun createPresenterSafe(): Boolean {
        try {
            presenter = createPresenter()
        } catch (exception: CsgPresenterInitializationFailedException) {
            Logger.log(this.javaClass, "Cannot initialize presenter, finishing activity: ${exception.message}")
            finish()
            return false
        }
        return true
    }
}
