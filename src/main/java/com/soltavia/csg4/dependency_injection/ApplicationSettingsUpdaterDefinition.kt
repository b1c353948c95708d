/*
 * Provides one stateless factory object that builds an ApplicationSettingsUpdater when it is
 * invoked with a dependency scope.
 */
package com.soltavia.csg4.dependency_injection

import com.soltavia.csg4.services.app_settings.ApplicationSettingsUpdater

import org.koin.core.scope.Scope

internal class ApplicationSettingsUpdaterDefinition private constructor() : Function1<Scope, ApplicationSettingsUpdater> {
    override fun invoke(scope: Scope): ApplicationSettingsUpdater {
        // The scope is unused, and every call constructs a fresh instance.
        return ApplicationSettingsUpdater()
    }

    companion object {
        val instance: ApplicationSettingsUpdaterDefinition = ApplicationSettingsUpdaterDefinition()
    }
}
