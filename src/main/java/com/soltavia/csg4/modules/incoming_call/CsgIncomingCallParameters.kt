/*
 * Holds what the incoming-call screen shows and its two slider callbacks, which are lateinit and
 * must be set before the activity binds them; finishImmediately makes the next change close the
 * screen.
 */
package com.soltavia.csg4.modules.incoming_call

import androidx.lifecycle.MutableLiveData
import com.soltavia.csg4.modules.base.CsgParameters

class CsgIncomingCallParameters : CsgParameters<CsgIncomingCallParameters>() {

  var contactAlias: String? = null
  var contactName: String = ""
  var pictureUrl: String? = null
  var pictureBytes: ByteArray? = null
  lateinit var answerClickListener: () -> Unit
  lateinit var hangupClickListener: () -> Unit
  val incomingTextData: MutableLiveData<String> = MutableLiveData()
  var finishImmediately: Boolean = false
}
