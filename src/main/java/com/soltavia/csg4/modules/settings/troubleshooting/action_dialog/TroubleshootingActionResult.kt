/*
 * The three send choices the dialog reports to its caller, one per button.
 */
package com.soltavia.csg4.modules.settings.troubleshooting.action_dialog

sealed class TroubleshootingActionResult {
    object SendToSupportContact : TroubleshootingActionResult()
    object SendToContact : TroubleshootingActionResult()
    object SendToEmail : TroubleshootingActionResult()
}
