/*
 * Chooses which call metric report factory to provide from a boolean resource read through the
 * Context resolved from the scope.
 */
package com.soltavia.csg4.dependency_injection

import android.content.Context

import com.soltavia.csg4.services.call.metrics.CallMetricReportWithSensitiveDataFactory
import com.soltavia.csg4.services.call.metrics.CallMetricReportWithoutSensitiveDataFactory

import org.koin.core.scope.Scope

internal class CallMetricReportDefinition private constructor() : Function1<Scope, Any> {
    override fun invoke(scope: Scope): Any {
        // When the flag is true, the factory that keeps sensitive data is returned, and otherwise
        // the one without it; callers receive Any and must cast.
        return if (scope.get<Context>().getResources().getBoolean(com.cellcrypt.federal.R.bool.allow_log_sensitive_information)) CallMetricReportWithSensitiveDataFactory() else CallMetricReportWithoutSensitiveDataFactory()
    }

    companion object {
        val instance: CallMetricReportDefinition = CallMetricReportDefinition()
    }
}
