/*
 * Shows a full-screen bottom sheet describing a call's security level, built entirely from the
 * CsgSecurityInfo passed in. onCreate inflates the layout and tints the header views with the
 * info's background colour. It then fills in the title, icon and HTML summary, and wires the close
 * button to dismiss the dialog.
 */
package com.soltavia.csg4.modules.call

import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.text.HtmlCompat
import androidx.fragment.app.FragmentActivity
import com.cellcrypt.federal.R
import com.soltavia.csg4.services.call.CsgSecurityInfo
import com.soltavia.csg4.setSafeClickListener
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.prireto.sc3.R.id
import app.call.listeners.SecurityInfoShowListener

class CsgCallSecurityInfoDialog(
    activity: FragmentActivity,
    val securityInfo: CsgSecurityInfo
) : BottomSheetDialog(activity, defaultTheme) {

    override fun onCreate(savedInstanceState: Bundle?) {


        super.onCreate(savedInstanceState)

        setContentView(R.layout.csg_call_security_dialog)
        // Stretches the dialog window to fill the whole screen in both directions.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        // Resolved once with a null theme, then applied to the coordinator, the collapsed toolbar
        // scrim and the icon box so all three match.
        val bgColor =
            context.resources.getColor(securityInfo.colors.backgroundColor, null)

        findViewById<CoordinatorLayout>(id.coordinator_layout)!!.setBackgroundColor(bgColor)

        findViewById<CollapsingToolbarLayout>(id.collapsing_toolbar_layout)!!
            .setContentScrimColor(bgColor)

        findViewById<FrameLayout>(id.security_info_icon_container)!!.setBackgroundColor(bgColor)

        findViewById<ImageButton>(id.toolbar_close_icon)!!.setSafeClickListener {
            dismiss()
        }

        // A null title resource leaves both the toolbar title and the icon's content description
        // null.
        val title = securityInfo.title?.let { context.getString(it) }
        findViewById<CollapsingToolbarLayout>(id.collapsing_toolbar_layout)!!.title = title

        val icon = securityInfo.icons.iconRes?.let { context.getDrawable(it) }
        findViewById<ImageView>(id.security_info_icon)!!.setImageDrawable(icon)
        findViewById<ImageView>(id.security_info_icon)!!.contentDescription = title

        // summaryResId must be set, because a null id throws here. Only the literal "%s" is
        // swapped for the app name, so "%1$s" or other placeholders stay as written.
        val summary = context.getString(securityInfo.summaryResId!!)
        val appName = context.getString(R.string.app_name)
        val summaryWithAppName = summary.replace("%s", appName)
        // OR-ing with the legacy flag, which is zero, leaves compact-mode HTML rendering.
        findViewById<TextView>(id.security_info_description)!!.text =
            HtmlCompat.fromHtml(
                summaryWithAppName,
                HtmlCompat.FROM_HTML_MODE_COMPACT or HtmlCompat.FROM_HTML_MODE_LEGACY
            )

        setOnShowListener(SecurityInfoShowListener(this))
    }

    companion object {
        const val defaultTheme = 0
    }
}
