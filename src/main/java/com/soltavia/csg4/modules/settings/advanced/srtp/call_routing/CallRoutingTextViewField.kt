package com.soltavia.csg4.modules.settings.advanced.srtp.call_routing

import android.text.InputType
import androidx.annotation.StringRes
import com.cellcrypt.federal.R
import com.soltavia.csg4.utils.field_edition.CsgTextViewFieldDefinition

/**
 * Every entry defaults to plain text input; only the TURN password overrides it.
 */
enum class CallRoutingTextViewField (@StringRes override val title: Int, override val inputType: Int = InputType.TYPE_CLASS_TEXT)
    :CsgTextViewFieldDefinition {
    STUN_URL(R.string.stun_url),
    TURN_URL(R.string.turn_url),
    TURN_USERNAME(R.string.username),
    /**
     * TYPE_TEXT_VARIATION_PASSWORD is combined with TYPE_CLASS_TEXT, so both the class and the
     * variation bits are set.
     */
    TURN_PASSWORD(R.string.password, InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
}
