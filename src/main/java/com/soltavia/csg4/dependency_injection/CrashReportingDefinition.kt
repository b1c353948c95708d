/*
 * Acts as a Koin definition function: each invocation constructs a new CrashReporting and leaves
 * the scope and parameters unused.
 */
package com.soltavia.csg4.dependency_injection

import com.soltavia.csg4.CrashReporting
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CrashReportingDefinition : Function2<Scope, DefinitionParameters, CrashReporting> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = CrashReporting()
}
