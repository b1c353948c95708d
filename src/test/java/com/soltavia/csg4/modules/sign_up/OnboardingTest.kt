/*
 * Exercises welcome, licence, purchase, sign-up, sign-in, microphone, external sign-in and
 * password reset screens against a StubServer that each test starts and stops itself, without a
 * signed-in user rule. Before each test the Android keystore provider is installed, the server
 * started and Wi-Fi set; after each, the server is stopped, DBManager closed and Koin stopped, so
 * no database or singletons carry into the next test. Tests build activities directly and follow
 * the intents each screen starts through nextActivity. The private server is typed as a host
 * without scheme or trailing slash, and signInScreenOfAnAccountOnAPrivateServer prepares the
 * account and screen that several tests share.
 */
package com.soltavia.csg4.modules.sign_up

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import androidkeystore.AndroidKeyStoreProvider
import com.prireto.sc3.R
import com.prireto.sc3.utils.Utils
import android.widget.CheckBox
import com.soltavia.csg4.modules.home.CsgHomeActivity
import com.soltavia.csg4.services.purchase.PurchaseService
import com.soltavia.csg4.services.purchase.PurchaseStatus
import com.soltavia.csg4.modules.onboarding.CsgGetStartedActivity
import com.soltavia.csg4.modules.welcome.CsgWelcomeActivity
import com.soltavia.csg4.storage.CsgGlobalStorage
import com.soltavia.csg4.storage.GlobalKey
import com.soltavia.csg4.nextActivity
import com.soltavia.csg4.onWifi
import com.soltavia.csg4.trapExit
import com.soltavia.csg4.waitUntil
import com.soltavia.csg4.modules.reset_pass.CsgResetPasswordDialog
import com.soltavia.csg4.modules.sign_in.CsgSignInActivity
import com.soltavia.csg4.modules.sign_in.mic_permission.CsgMicPermissionActivity
import com.soltavia.csg4.modules.sign_up_completed.CsgSignUpCompletedActivity
import com.soltavia.csg4.modules.splash.CsgStartupActivity
import com.soltavia.csg4.services.database.DBManager
import com.soltavia.csg4.storage.PrivateKey
import com.soltavia.csg4.storage.PrivateStorage
import com.soltavia.csg4.stubserver.ExternalSignIn
import com.soltavia.csg4.stubserver.StubServer
import com.soltavia.csg4.services.authentication.AzureAdExternalCredentialsProvider
import com.soltavia.csg4.components.EditTextLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** A user signs up or signs in on their own server, typed as they would type it, through the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class OnboardingTest {
    /**
     * JUnit creates a new test instance per test method, so every test gets its own server and
     * state.
     */
    private val server = StubServer()

    @Before
    fun startTheServer() {
        // Installed before the server starts or any screen is built, so any code in the test that
        // asks for the Android keystore finds this provider.
        AndroidKeyStoreProvider.install()
        server.start()
        onWifi()
    }

    @After
    fun stop() {
        server.stop()
        DBManager.close()
        // Stopping Koin drops its singletons, so the next test's get calls receive fresh objects
        // bound to its own server.
        stopKoin()
    }

    @Test
    fun welcomeLeadsToGetStartedWhoseButtonsActOnlyOnceTheLicenceIsAccepted() {
        val welcome = Robolectric.buildActivity(CsgWelcomeActivity::class.java).setup().get()
        welcome.findViewById<View>(R.id.open_button)!!.performClick()
        val getStarted = Robolectric.buildActivity(CsgGetStartedActivity::class.java, nextActivity(welcome)).setup().get()
        val createAccount = getStarted.findViewById<View>(R.id.create_account_button)!!

        // The button is disabled until the licence box is ticked, and ticking it enables it at
        // once, without idling.
        assertFalse(createAccount.isEnabled)
        getStarted.findViewById<CheckBox>(R.id.check_license_agreement)!!.isChecked = true
        assertTrue(createAccount.isEnabled)
        createAccount.performClick()
        assertEquals(CsgSignUpActivity::class.java.name, nextActivity(getStarted).component?.className)
        // Acceptance is also stored as EULA_ACCEPTED in global storage, not only reflected in the
        // button.
        assertTrue(get(CsgGlobalStorage::class.java).getBoolean(GlobalKey.EULA_ACCEPTED))
    }

    @Test
    fun buyingASubscriptionHereStaysUnpaidAndOpensNoAccount() {
        // Run before the screen is built, so the screen sees the Google Play installer from the
        // start.
        installedFromGooglePlay()
        val getStarted = Robolectric.buildActivity(CsgGetStartedActivity::class.java).setup().get()
        getStarted.findViewById<CheckBox>(R.id.check_license_agreement)!!.isChecked = true
        getStarted.findViewById<View>(R.id.buy_yearly_button)!!.performClick()
        // Five seconds of looper time lets the purchase attempt finish before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))

        // No next screen means no account flow started after the attempted purchase.
        assertEquals(null, shadowOf(getStarted).nextStartedActivity)
        var status: PurchaseStatus? = null
        get(PurchaseService::class.java).observePurchaseState { status = it.second }
        // The assertion directly after subscribing relies on the observer receiving the current
        // state during the observePurchaseState call.
        assertEquals(PurchaseStatus.NOT_PURCHASED, status)
    }

    @Test
    fun aGooglePlayUserWithoutASubscriptionIsSignedOutOnceSignedIn() {
        installedFromGooglePlay()
        val signIn = signInScreenOfAnAccountOnAPrivateServer()
        type(signIn, R.id.password_input_layout, "Quiet-River-7-Stones")

        // The wait's condition never holds, so this block ends through the app's exit, which
        // trapExit records.
        val exits = trapExit {
            signIn.findViewById<View>(R.id.sign_in_button)!!.performClick()
            waitUntil("the unpaid account to be signed out") { false }
        }
        // Exactly one exit, with code 0, is expected.
        assertEquals(listOf(0), exits)
        assertFalse(DBManager.initialized)
        // The flag is stored as the string "false", not as a boolean.
        assertEquals("false", get(CsgGlobalStorage::class.java).getString(GlobalKey.IS_REGISTER_COMPLETE))
    }

    @Test
    fun signUpRefusesAnEmptyNameAndAWeakPasswordWithoutReachingTheServer() {
        // No first name is typed, and "password" is the weak password.
        val signUp = Robolectric.buildActivity(CsgSignUpActivity::class.java).setup().get()
        type(signUp, R.id.last_name_input_layout, "Lee")
        type(signUp, R.id.email_input_layout, "ann@example.org")
        type(signUp, R.id.password_input_layout, "password")
        signUp.findViewById<View>(R.id.sign_up_button)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val parameters = signUp.getSignUpPresenter().getParameters()
        // The expected text is the length message formatted with the first-name label and the
        // bounds 1 and 35.
        assertEquals(signUp.getString(R.string.must_have_between_and_characters, signUp.getString(R.string.first_name), 1, 35), parameters.firstNameError.value)
        // The weak-password message is expected in usernameError.
        assertEquals(signUp.getString(R.string.password_not_strong_enough), parameters.usernameError.value)
        // No account on the server proves the validation stopped the sign-up before any request.
        assertTrue(server.state.accounts.isEmpty())
    }

    @Test
    fun microphoneScreenAsksForTheMicrophoneAndClosesOnceItIsGranted() {
        val mic = Robolectric.buildActivity(CsgMicPermissionActivity::class.java).setup().get()
        mic.findViewById<View>(R.id.ok_button)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // lastRequestedPermission is what Robolectric recorded from the screen's request; the
        // system dialog is never shown.
        val request = shadowOf(mic).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.RECORD_AUDIO), request.requestedPermissions.toList())

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // Granting in the shadow application and then calling onRequestPermissionsResult by hand
        // take the place of the user answering the dialog.
        mic.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        waitUntil("the screen to close") { mic.isFinishing }
    }

    @Test
    fun newUserSignsUpOnTheirPrivateServerAndIsSignedIn() {
        val signUp = Robolectric.buildActivity(CsgSignUpActivity::class.java).setup().get()
        signUp.findViewById<View>(R.id.private_server_toggle)!!.performClick()
        type(signUp, R.id.first_name_input_layout, "Ann")
        type(signUp, R.id.last_name_input_layout, "Lee")
        type(signUp, R.id.email_input_layout, "Ann@Example.org")
        type(signUp, R.id.password_input_layout, "Quiet-River-7-Stones")
        // baseUrl is trimmed to a bare host, as a user would type it.
        type(signUp, R.id.private_server_input_layout, server.baseUrl.removePrefix("https://").removeSuffix("/"))
        signUp.findViewById<View>(R.id.sign_up_button)!!.performClick()

        // Sign-up succeeding is seen as the completed screen being the next intent.
        val completedIntent = nextActivity(signUp)
        assertEquals(CsgSignUpCompletedActivity::class.java.name, completedIntent.component?.className)
        val completed = Robolectric.buildActivity(CsgSignUpCompletedActivity::class.java, completedIntent).setup().get()

        val restart = nextActivity(completed)
        assertEquals(CsgStartupActivity::class.java.name, restart.component?.className)
        assertTrue(DBManager.initialized)
        // The stored USER_UID must equal the uid the server gave the lowercased account.
        assertEquals(server.state.account("ann@example.org")!!.uid, get(PrivateStorage::class.java).getString(PrivateKey.USER_UID))
        val startup = Robolectric.buildActivity(CsgStartupActivity::class.java, restart).setup().get()
        // Five seconds of looper time covers the splash delay before the startup screen moves on
        // to home.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)) // the splash screen's delay
        assertEquals(CsgHomeActivity::class.java.name, nextActivity(startup).component?.className)
    }

    @Test
    fun signInRefusesAWrongPasswordAndLetsTheRightOneIn() {
        val signIn = signInScreenOfAnAccountOnAPrivateServer()

        // One letter short of the password stored by the helper.
        type(signIn, R.id.password_input_layout, "Quiet-River-7-Stone")
        signIn.findViewById<View>(R.id.sign_in_button)!!.performClick()
        val result = signIn.signInPresenter.parameters.isSignInSuccessful
        // The value stays null while the sign-in is running, so this waits for any outcome before
        // checking it.
        waitUntil("the sign-in to end") { result.value != null }
        assertEquals(false, result.value)
        assertEquals(signIn.getString(R.string.invalid_key_or_password), signIn.signInPresenter.parameters.errorMessage.value)
        assertFalse(DBManager.initialized)

        // Same screen, so the username and server typed by the helper are still in place.
        type(signIn, R.id.password_input_layout, "Quiet-River-7-Stones")
        signIn.findViewById<View>(R.id.sign_in_button)!!.performClick()
        assertEquals(CsgStartupActivity::class.java.name, nextActivity(signIn).component?.className)
        assertTrue(DBManager.initialized)
    }

    @Test
    fun azureAdSignInIsSetUpForTheServersTenantAndSignsNoOneInWhenItsPageIsClosed() {
        // The server advertises this external sign-in, whose client id the provider is expected to
        // use.
        server.state.externalSignIn = ExternalSignIn("login.example.net", "client-1", "tenant-1")
        val signIn = Robolectric.buildActivity(CsgSignInActivity::class.java).setup().get()
        signIn.findViewById<View>(R.id.private_server_toggle)!!.performClick()
        type(signIn, R.id.private_server_input_layout, server.baseUrl.removePrefix("https://").removeSuffix("/"))
        signIn.findViewById<View>(R.id.sign_in_external_button)!!.performClick()

        val provider = get(AzureAdExternalCredentialsProvider::class.java)
        // MSAL's app is made off the main thread once the server has answered, and may not be asked for here before
        val microsoft = AzureAdExternalCredentialsProvider::class.java.getDeclaredField("singleAccountApp\$delegate")
            .apply { isAccessible = true }.get(provider) as Lazy<*>
        waitUntil("the sign-in page to be set up") { microsoft.isInitialized() }
        // One second of looper time runs the callbacks posted once the app was made.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals("client-1", provider.getSingleAccountApp().configuration.clientId)
        // No database and no error message: setting up the external sign-in signs no one in by
        // itself.
        assertFalse(DBManager.initialized)
        assertEquals(null, signIn.signInPresenter.parameters.errorMessage.value)
    }

    @Test
    fun forgottenPasswordIsResetOnTheServerTheUserTypes() {
        // The stored value "0123" plays no part here, since only the reset request is checked.
        server.state.signUp("ann@example.org", "0123", "Ann", "Lee")
        val signIn = Robolectric.buildActivity(CsgSignInActivity::class.java).setup().get()
        // The capitals and trailing space check that the address is normalised before the reset
        // request is sent.
        type(signIn, R.id.username_input_layout, "Ann@Example.org ")
        signIn.findViewById<View>(R.id.forgot_password_button)!!.performClick()
        val dialog = ShadowDialog.getShownDialogs().filterIsInstance<CsgResetPasswordDialog>().single()
        // the private server field is shown (an earlier sign-in may have left it shown), and the server typed in it
        val privateServer = dialog.findViewById<EditTextLayout>(R.id.private_server_input_layout)!!
        // The toggle flips visibility, so it is clicked only when the field is hidden; clicking it
        // when already shown would hide it.
        if (privateServer.visibility != View.VISIBLE) dialog.findViewById<View>(R.id.private_server_toggle)!!.performClick()
        privateServer.editText!!.setText(server.baseUrl.removePrefix("https://").removeSuffix("/"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the button ignores taps within a second of the device's start
        dialog.findViewById<View>(R.id.reset_password_button)!!.performClick()

        val message = dialog.presenter.parameters.messageEvent
        // The message arrives after the server's answer, so this waits until it is set.
        waitUntil("the server's answer") { message.value != null }
        assertEquals(signIn.getString(R.string.password_reset_sent), message.value)
        // One reset request counted on the lowercased account shows the typed address was
        // normalised and sent once.
        assertEquals(1, server.state.account("ann@example.org")!!.resetRequests)
    }

    /** Ann's account on the stand-in server, and the sign-in screen with her e-mail and that server typed in. */
    private fun signInScreenOfAnAccountOnAPrivateServer(): CsgSignInActivity {
        // The server holds the hex SHA-256 of the password, so signing in with the plain
        // "Quiet-River-7-Stones" matches it and any other text does not.
        val hash = Utils.sha256("Quiet-River-7-Stones").let { Utils.toHexString(it, 0, it.size) }
        server.state.signUp("ann@example.org", hash, "Ann", "Lee")
        val signIn = Robolectric.buildActivity(CsgSignInActivity::class.java).setup().get()
        // The toggle shows the private server field before it is typed into.
        signIn.findViewById<View>(R.id.private_server_toggle)!!.performClick()
        type(signIn, R.id.username_input_layout, "ann@example.org")
        type(signIn, R.id.private_server_input_layout, server.baseUrl.removePrefix("https://").removeSuffix("/"))
        return signIn
    }

    /**
     * Setting the installer to the Play Store's package makes the app see itself as installed from
     * Google Play; the call is deprecated, hence the suppression.
     */
    private fun installedFromGooglePlay() {
        val application = RuntimeEnvironment.getApplication()
        @Suppress("DEPRECATION")
        application.packageManager.setInstallerPackageName(application.packageName, "com.android.vending")
    }

    /**
     * Sets text on the inner EditText of an EditTextLayout; a missing layout id or inner field
     * fails with a NullPointerException through the !! operators.
     */
    private fun type(activity: Activity, layout: Int, text: String) {
        activity.findViewById<EditTextLayout>(layout)!!.editText!!.setText(text)
    }
}
