package com.soltavia.csg4.components.alert_message

/**
 * A message shown in a CsgAlertMessageView: an error or a success, with its text.
 */
sealed class CsgAlertMessage(val text: String) {

    /**
     * The subclass alone decides the banner color; the text is shown as given.
     */
    class Error(text: String) : CsgAlertMessage(text)

    class Success(text: String) : CsgAlertMessage(text)
}
