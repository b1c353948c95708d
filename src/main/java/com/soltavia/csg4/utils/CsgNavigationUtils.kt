/*
 * Builds contact-profile intents through one shared NavigationIntents instance. It also opens the
 * FAQ address stored in resources through an app chooser, but only when that address is not blank.
 */
package com.soltavia.csg4.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.cellcrypt.federal.R
import com.soltavia.csg4.NavigationIntents

object CsgNavigationUtils {

    val navigationIntents = NavigationIntents()

    fun buildIntent(context: Context, instruction: Long): Intent {
        return navigationIntents.createContactProfileIntent(context, instruction)
    }

    fun openFaq(context: Context) {

        // A blank or whitespace-only value skips the launch, so no view intent without an address
        // reaches the chooser.
        context.resources.getString(R.string.faq_link_path_prod).also {
            if (it.trim().isNotEmpty()) {
                Intent(Intent.ACTION_VIEW).apply {
                    data = Uri.parse(it)
                }.let {
                    context.startActivity(Intent.createChooser(it, ""))
                }
            }
        }
    }
}
