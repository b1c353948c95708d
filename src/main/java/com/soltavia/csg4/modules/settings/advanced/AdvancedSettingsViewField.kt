/*
 * Names the editable numeric fields of the advanced settings screen; each pairs a title string
 * resource with an input type, numeric unless given.
 */
package com.soltavia.csg4.modules.settings.advanced

import android.text.InputType

import com.cellcrypt.federal.R
import com.soltavia.csg4.utils.field_edition.CsgTextViewFieldDefinition

enum class AdvancedSettingsViewField(override val title: Int, override val inputType: Int = InputType.TYPE_CLASS_NUMBER) :
    CsgTextViewFieldDefinition {
    SRTP_PORT(R.string.srtp_port),
    CALL_TIMEOUT(R.string.call_timeout)
}
