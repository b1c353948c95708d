/*
 * Configures the Koin application that startKoin hands over. It registers the Android context and
 * then loads two modules: one built from BaseModuleLambda and the prebuilt LoggedModule.
 */
package com.soltavia.csg4.dependency_injection

import android.content.Context
import org.koin.android.ext.koin.androidContext
import org.koin.core.KoinApplication
import org.koin.dsl.module

/**
 * A function object, so CsgKoin can pass it directly as the startKoin declaration.
 */
internal class CsgKoinInitializer(private val context: Context) : (KoinApplication) -> Unit {
    override fun invoke(koinApplication: KoinApplication) {
        koinApplication.run {
            // Makes the context resolvable as an Android context by definitions in the loaded
            // modules.
            androidContext(context)

            CsgKoinDefinitionImpl()

            modules(
                listOf(
                    module(moduleDeclaration = BaseModuleLambda),
                    LoggedModule.loggedModule
                )
            )
        }
    }
}
