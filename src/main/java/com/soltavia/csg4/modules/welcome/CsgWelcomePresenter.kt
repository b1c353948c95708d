/*
 * Welcome presenter that owns one CsgWelcomeParameters instance, returned by every getParameters
 * call, and lazily injects a Context through Koin.
 */
package com.soltavia.csg4.modules.welcome

import android.content.Context
import com.soltavia.csg4.modules.base.CsgPresenter
import org.koin.core.KoinComponent
import org.koin.core.inject

internal class CsgWelcomePresenter : CsgPresenter<CsgWelcomeParameters>(), KoinComponent {
    internal val parameters = CsgWelcomeParameters()
    override fun getParameters() = parameters

    val context: Context by inject()
}
