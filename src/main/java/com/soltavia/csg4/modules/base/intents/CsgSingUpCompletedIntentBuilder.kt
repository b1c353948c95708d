package com.soltavia.csg4.modules.base.intents

import android.content.Context
import org.koin.core.KoinComponent

/**
 * Creates an [Intent] that should be triggered when user completes the signup process.
 */
class CsgSingUpCompletedIntentBuilder(
        val context: Context,
        val account: String,
        val firstName: String?,
        val lastName: String?,
        val hashPassword: String,
        val apiUrl: String
) : KoinComponent
