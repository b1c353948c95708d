package com.ralsalix.vphone

abstract class CallStatisticsReport () {
	/** Get the latency estimate of the call.
	 *
	 * Latency is the time it takes for data packets to reach their destination.
	 *
	 * @return The estimated latency
	 */
	abstract val latency : Int

	/** Get call connection info for the local device.
	 *
	 * @return The connection info for the local device
	 */
	abstract val localConnectionInfo: CallConnectionInfo

	/** Gets call connection info for the remote device.
	 *
	 * @return The connection info for the remote device
	 */
	abstract val remoteConnectionInfo: CallConnectionInfo

	/** Get the downloaded jitters for this call.
	 *
	 * @return The jitters on the download stream
	 */
	abstract val rxJitter: Int

	/** Get the downloaded packet loss for this call.
	 *
	 * @return The packet loss on the download stream
	 */
	abstract val rxPacketLoss: Int

	/** Get the jitters for uploaded streams of this call.
	 *
	 * @return The jitters on the upload stream
	 */
	abstract val txJitter: Int

	/** Get the packet loss for uploaded streams of this call.
	 *
	 * @return The packet loss on the upload stream
	 */
	abstract val txPacketLoss: Int


	/** Returns the native wrapper, registering this object as a native subclass if it is not bound yet. */
	open fun _lock(): CallStatisticsReportFromC {
		// A nonzero weak lock means a native object for this instance still exists, so it is
		// reused instead of registering a second subclass.
		val _locked = CSide.vphone_callstatisticsreport_weak_lock(_weakSelf)
		if (_locked == 0L) {
			// The native subclass holds a strong reference to this Kotlin object through
			// CSide.ref; the vtable entries route each native getter back to the companion
			// callbacks below.
			val _sub = CSide.vphone_callstatisticsreport_subclass(CSide.ref(this),
				_vtable_destruct, _vtable_getLatency, _vtable_getRxJitter, _vtable_getRxPacketLoss,
				_vtable_getTxJitter, _vtable_getTxPacketLoss, _vtable_getLocalConnectionInfo,
				_vtable_getRemoteConnectionInfo)
			// Only a weak pointer is stored, so this object does not keep its own native
			// counterpart alive.
			_weakSelf = CSide.vphone_callstatisticsreport_weak_ptr(_sub)
			// The wrapper is built with tin set to false, so it takes over the pointer returned by
			// subclass and adds no retain of its own.
			return CallStatisticsReportFromC(_sub, false)
		}
		return CallStatisticsReportFromC(_locked, false)
	}

	/**
	 * Zero means no native subclass has been registered yet, and the weak lock then reports no
	 * object.
	 */
	var _weakSelf = 0L

	open fun finalize() {
		CSide.vphone_callstatisticsreport_weak_destruct(_weakSelf)
	}

	companion object {
		/**
		 * Each entry binds a companion method by name and JNI signature; two longs in and void,
		 * int or long out must match the native vtable slot exactly.
		 */
		var _vtable_destruct = CSide.prepare(CallStatisticsReport::class.java, "_vtable_destruct_impl", "(JJ)V")
			var _vtable_getLatency = CSide.prepare(CallStatisticsReport::class.java, "_vtable_getLatency_impl", "(JJ)I")
			var _vtable_getRxJitter = CSide.prepare(CallStatisticsReport::class.java, "_vtable_getRxJitter_impl", "(JJ)I")
			var _vtable_getRxPacketLoss = CSide.prepare(CallStatisticsReport::class.java, "_vtable_getRxPacketLoss_impl", "(JJ)I")
			var _vtable_getTxJitter = CSide.prepare(CallStatisticsReport::class.java, "_vtable_getTxJitter_impl", "(JJ)I")
			var _vtable_getTxPacketLoss = CSide.prepare(CallStatisticsReport::class.java, "_vtable_getTxPacketLoss_impl", "(JJ)I")
			var _vtable_getLocalConnectionInfo = CSide.prepare(CallStatisticsReport::class.java, "_vtable_getLocalConnectionInfo_impl", "(JJ)J")
			var _vtable_getRemoteConnectionInfo = CSide.prepare(CallStatisticsReport::class.java, "_vtable_getRemoteConnectionInfo_impl", "(JJ)J")

			@JvmStatic
			fun _vtable_destruct_impl(_cval:Long, _eval:Long) {
			 // Called when the native side destroys the subclass; it releases the reference taken
			 // by CSide.ref in _lock.
			 CSide.unref(_cval)
		}

		 @JvmStatic
		 fun _vtable_getLatency_impl(_cval:Long, _eval: Long): Int {
			// The cast assumes the native handle was registered from a CallStatisticsReport; any
			// other object throws ClassCastException.
			val _lval = CSide.getref(_cval) as CallStatisticsReport
			return _lval.latency

		}

		 @JvmStatic
		 fun _vtable_getRxJitter_impl(_cval:Long, _eval: Long): Int {
			val _lval = CSide.getref(_cval) as CallStatisticsReport
			return _lval.rxJitter

		}

		 @JvmStatic
		 fun _vtable_getRxPacketLoss_impl(_cval:Long, _eval: Long): Int {
			val _lval = CSide.getref(_cval) as CallStatisticsReport
			return _lval.rxPacketLoss

		}

		 @JvmStatic
		 fun _vtable_getTxJitter_impl(_cval:Long, _eval: Long): Int {
			val _lval = CSide.getref(_cval) as CallStatisticsReport
			return _lval.txJitter

		}

		 @JvmStatic
		 fun _vtable_getTxPacketLoss_impl(_cval:Long, _eval: Long): Int {
			val _lval = CSide.getref(_cval) as CallStatisticsReport
			return _lval.txPacketLoss

		}

		 @JvmStatic
		 fun _vtable_getLocalConnectionInfo_impl(_cval:Long, _eval: Long): Long {
			val _lval = CSide.getref(_cval) as CallStatisticsReport
			// The extra retain hands native code a reference of its own that outlives the
			// temporary wrapper made by _lock.
			return _lval.localConnectionInfo._lock()._retain()
		}

		 @JvmStatic
		 fun _vtable_getRemoteConnectionInfo_impl(_cval:Long, _eval: Long): Long {
			val _lval = CSide.getref(_cval) as CallStatisticsReport
			return _lval.remoteConnectionInfo._lock()._retain()
		}

	}

}
