/*
 * Parameter holder for the send-feedback screen, with no members of its own.
 */
package com.soltavia.csg4.modules.settings.troubleshooting.send_feedback

import com.soltavia.csg4.modules.base.CsgParameters

internal class SendFeedbackParameters: CsgParameters<SendFeedbackParameters>() {

}
