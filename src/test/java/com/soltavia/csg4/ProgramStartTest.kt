package com.soltavia.csg4

import androidkeystore.AndroidKeyStoreProvider
import java.time.Duration
import org.koin.core.context.stopKoin
import com.soltavia.csg4.modules.home.CsgHomeActivity
import com.soltavia.csg4.modules.splash.CsgStartupActivity
import com.soltavia.csg4.modules.welcome.CsgWelcomeActivity
import com.soltavia.csg4.services.database.DBManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import android.os.Looper
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication

/**
 * The program's start as Android runs it: MainApplication, then the launcher activity.
 * `mvn -B test -Dtest=ProgramStartTest` starts it and prints the screen it shows.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ProgramStartTest {

    @Before
    fun installKeyStore() {
        // Robolectric has no Android keystore, so the provider is installed first.
        AndroidKeyStoreProvider.install()
    }

    @After
    fun stopTheApplicationsKoin() {
        // Each test's application starts Koin again, and a second start fails while the first is
        // still running.
        stopKoin()
    }

    @Test
    fun newInstallStartsOnTheWelcomeScreen() {
        val startup = Robolectric.buildActivity(CsgStartupActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)) // the splash screen's delay
        val next = shadowOf(startup).nextStartedActivity
        // A new install has no completed registration, so the splash screen leads to the welcome
        // screen.
        assertEquals(CsgWelcomeActivity::class.java.name, next.component?.className)

        val welcome = Robolectric.buildActivity(CsgWelcomeActivity::class.java, next).setup().get()
        println("Screen: ${welcome.javaClass.simpleName}\n" + texts(welcome.window.decorView).filter { it.isNotBlank() }.joinToString("\n") { "  $it" })
    }

    @Test
    fun unregisteredUserWhoOpensAScreenThatNeedsRegistrationIsLoggedOut() {
        // signed in far enough to open the account's database, but the registration never completed
        RuntimeEnvironment.getApplication()
        // The database is opened, but IS_REGISTER_COMPLETE is never set.
        DBManager.openCallback("account.db", "password")

        // This collects the exit codes requested while the activity is created.
        val exits = trapExit { Robolectric.buildActivity(CsgHomeActivity::class.java).create() }

        // logout() restarts the app at its launcher activity and ends the process
        assertEquals(listOf(0), exits)
        val restart = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(CsgStartupActivity::class.java.name, restart.component?.className)
        // Logging out also closes the database.
        assertFalse(DBManager.initialized)
    }
}
