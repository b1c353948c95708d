/*
 * Holds the two one-shot events shared between the extension option dialog and its presenter.
 */
package com.soltavia.csg4.modules.pbx.dialog

import com.soltavia.csg4.modules.base.CsgParameters
import com.hadilq.liveevent.LiveEvent

class PbxExtensionOptionSelectorParameters : CsgParameters<PbxExtensionOptionSelectorParameters>() {

    val optionSelected = LiveEvent<PbxExtensionOption>()
    val dismissed = LiveEvent<Unit>()
}
