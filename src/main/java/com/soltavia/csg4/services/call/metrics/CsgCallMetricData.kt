package com.soltavia.csg4.services.call.metrics

import com.google.gson.annotations.SerializedName

/**
 * Represents metrics data for a call at a specific time.
 *
 * This class holds various network-related metrics collected during a call,
 * such as latency, jitter, and packet loss. The values may be null if the
 * corresponding data is not available for the given time.
 *
 * @property time The time at which these metrics were recorded.
 * @property latency The time taken for data to travel from sender to receiver.
 * @property jitterRx The jitter measured on the reception side, representing packet delay variation when receiving.
 * @property jitterTx The jitter measured on the transmission side, representing packet delay variation when sending.
 * @property packetLossRx The packet loss on the reception side.
 * @property packetLossTx The packet loss on the transmission side.
 */
data class CsgCallMetricData(
    @SerializedName("time")
    private val time: Int,

    @SerializedName("latency")
    private val latency: Int?,

    @SerializedName("jitter_rx")
    private val jitterRx: Int?,

    @SerializedName("jitter_tx")
    private val jitterTx: Int?,

    @SerializedName("packet_loss_rx")
    private val packetLossRx: Int?,

    @SerializedName("packet_loss_tx")
    private val packetLossTx: Int?
)
