/*
 * Holds a Context that Koin resolves lazily on the first read of context.
 */
package com.soltavia.csg4.services.setting

import android.content.Context
import org.koin.core.KoinComponent
import org.koin.core.inject

class SettingService: KoinComponent {

    val context: Context by inject()

}
