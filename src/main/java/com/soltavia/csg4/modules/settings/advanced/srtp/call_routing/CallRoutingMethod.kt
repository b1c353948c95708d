/*
 * Pairs each routing method with the title and description strings that the activity shows for it.
 */
package com.soltavia.csg4.modules.settings.advanced.srtp.call_routing

import com.cellcrypt.federal.R

enum class CallRoutingMethod(val title: Int, val description: Int) {
    LOCAL_NETWORK(R.string.local_network, R.string.local_network_description),
    PEER_TO_PEER(R.string.peer_to_peer, R.string.peer_to_peer_description),
    MEDIA_RELAY(R.string.media_relay, R.string.media_relay_description)
}
