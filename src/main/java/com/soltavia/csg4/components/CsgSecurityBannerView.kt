package com.soltavia.csg4.components

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.cellcrypt.federal.R
import com.soltavia.csg4.services.call.CsgSecurityInfo

class CsgSecurityBannerView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs, 0) {

    init {
        inflate(context, R.layout.csg_security_banner_view, this)
    }

    fun setSecurityInfo(securityInfo: CsgSecurityInfo) {
        setBackgroundColor(
            resources.getColor(
                securityInfo.colors.securityBannerColor,
                null
            )
        )

        // A null title clears the text instead of leaving the previous one.
        findViewById<TextView>(R.id.security_info_title).text = securityInfo.title
            ?.let { context.getString(it) }

        // Without a badge the drawable is null, which removes any end drawable left from an
        // earlier call.
        val drawable: Drawable? = securityInfo.icons?.badgeRes
            ?.let {
                // Drawable is placed at the end (right) of the title text at its intrinsic size.
                context.getDrawable(it)
            }

        findViewById<TextView>(R.id.security_info_title)
            .setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
    }
}
