package com.ralsalix.vphone

/** Ways to connect the call */
public enum class CallConnectionType() {
    /**
     * A candidate obtained from the host
     */
    HOST,
    /**
     * A candidate obtained from a server (e.g. Stun Server)
     */
    SERVER_REFLEXIVE,
    /**
     * A candidate obtained from the remote host
     */
    PEER_REFLEXIVE,
    /**
     * A candidate obtained by sending through a relay
     */
    RELAYED,
    /**
     * Type error
     */
    CALL_ERROR
}
