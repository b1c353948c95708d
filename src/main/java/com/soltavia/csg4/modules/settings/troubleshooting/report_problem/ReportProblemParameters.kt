package com.soltavia.csg4.modules.settings.troubleshooting.report_problem

import com.soltavia.csg4.modules.base.CsgParameters
import com.hadilq.liveevent.LiveEvent

class ReportProblemParameters : CsgParameters<ReportProblemParameters>() {

    // Fired when logging is disabled on this device, so the user is warned before sending.
    val loggingDisabledEvent = LiveEvent<Unit>()
    /**
     * Fired when logging is enabled, to open the action dialog directly.
     */
    val actionDialogEvent = LiveEvent<Unit>()
}
