/*
 * Exposes the selection checkbox and background container that conversation list rows share.
 */
package com.soltavia.csg4.modules.messaging.holder

import android.view.ViewGroup
import android.widget.CheckBox

interface ConversationItemViewHolder {

    val selectionCheckBox: CheckBox

    val backgroundContainer: ViewGroup
}
