package com.ralsalix.vphone

class CallStatisticsReportFromC (cPtr:Long, tin:Boolean) : CallStatisticsReport() {

	/**
	 * With tin true the wrapper retains a borrowed pointer; with tin false it adopts a reference
	 * the caller already owns.
	 */
	var _self = if (tin) CSide.vphone_callstatisticsreport_retain(cPtr)
		else cPtr

	/**
	 * This class already wraps a native object, so it returns itself rather than registering a
	 * subclass.
	 */
	override fun _lock():CallStatisticsReportFromC {
		return this
	}

	/**
	 * Returns a new native reference that the receiver must release; the wrapper keeps its own.
	 */
	fun _retain():Long {
		return CSide.vphone_callstatisticsreport_retain(_self)
	}

	override val latency: Int
		/** Get the latency estimate of the call.
		 *
		 * Latency is the time it takes for data packets to reach their destination.
		 *
		 * @return The estimated latency
		 */
		get() {
			val _retval = CSide.vphone_callstatisticsreport_get_latency(_lock()._self)
			return _retval
		}


	override val localConnectionInfo: CallConnectionInfo
		/** Get call connection info for the local device.
		 *
		 * @return The connection info for the local device
		 */
		get() {
			val _retval = CSide.vphone_callstatisticsreport_get_local_connection_info(_lock()._self)
			// The native getter is taken to return an owned reference, so the wrapper adopts it
			// without retaining.
			return CallConnectionInfoFromC(_retval, false)
		}


	override val remoteConnectionInfo: CallConnectionInfo
		/** Gets call connection info for the remote device.
		 *
		 * @return The connection info for the remote device
		 */
		get() {
			val _retval = CSide.vphone_callstatisticsreport_get_remote_connection_info(_lock()._self)
			return CallConnectionInfoFromC(_retval, false)
		}


	override val rxJitter: Int
		/** Get the downloaded jitters for this call.
		 *
		 * @return The jitters on the download stream
		 */
		get() {
			val _retval = CSide.vphone_callstatisticsreport_get_rx_jitter(_lock()._self)
			return _retval
		}


	override val rxPacketLoss: Int
		/** Get the downloaded packet loss for this call.
		 *
		 * @return The packet loss on the download stream
		 */
		get() {
			val _retval = CSide.vphone_callstatisticsreport_get_rx_packet_loss(_lock()._self)
			return _retval
		}


	override val txJitter: Int
		/** Get the jitters for uploaded streams of this call.
		 *
		 * @return The jitters on the upload stream
		 */
		get() {
			val _retval = CSide.vphone_callstatisticsreport_get_tx_jitter(_lock()._self)
			return _retval
		}


	override val txPacketLoss: Int
		/** Get the packet loss for uploaded streams of this call.
		 *
		 * @return The packet loss on the upload stream
		 */
		get() {
			val _retval = CSide.vphone_callstatisticsreport_get_tx_packet_loss(_lock()._self)
			return _retval
		}


	override fun finalize() {
		// Releases the reference owned by _self; the base class finalize, which frees the weak
		// pointer, is not called.
		CSide.vphone_callstatisticsreport_destruct(_lock()._self)
	}

	companion object

}
