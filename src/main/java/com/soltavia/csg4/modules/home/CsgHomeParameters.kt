/*
 * Holds the parameters for the home screen: a single event stream that switches the calls tab on
 * or off.
 */
package com.soltavia.csg4.modules.home

import com.soltavia.csg4.modules.base.CsgParameters
import com.hadilq.liveevent.LiveEvent

class CsgHomeParameters : CsgParameters<CsgHomeParameters>() {
  val callsTabVisible: LiveEvent<Boolean> = LiveEvent()
}
