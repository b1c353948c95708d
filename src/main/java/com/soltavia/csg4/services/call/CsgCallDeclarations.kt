/*
 * Marks an outgoing call pending while contacting, ringing or connecting.
 */
package com.soltavia.csg4.services.call

val CsgCall.isPendingCall
    get() = this.isOutgoing && (this.state == CsgCallState.CONNECTING || this.state == CsgCallState.RINGING || this.state == CsgCallState.CONTACTING)
