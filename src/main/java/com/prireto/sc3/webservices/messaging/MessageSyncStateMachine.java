/*
 * A three-state sync machine with WAITING, RECEIVING and PENDING_RECEIVAL. Every method is
 * synchronized on the instance, and each transition logs the old and new state. RECEIVING can be
 * entered from any state, PENDING_RECEIVAL from any state but WAITING, and WAITING from any state
 * but PENDING_RECEIVAL. A rejected move throws the unchecked inner exception and leaves the state
 * unchanged.
 */
package com.prireto.sc3.webservices.messaging;

import com.prireto.sc3.logging.Logger;

public class MessageSyncStateMachine {

// ------------------------------------------ Attributes ------------------------------------------

    public MessageSyncState state;

// ---------------------------------------- Inner Classes -----------------------------------------

    public enum MessageSyncState {
        WAITING, RECEIVING, PENDING_RECEIVAL
    }

    /**
     * A non-static inner class, so each instance is tied to the machine that throws it.
     */
    public class IllegalMessageSyncStateTransitionException extends RuntimeException {

        public IllegalMessageSyncStateTransitionException(String message) {
            super("Illegal message sync state transition: " + message);
        }
    }

// ----------------------------------------- Constructors -----------------------------------------

    public MessageSyncStateMachine() {
        // Every machine starts in WAITING.
        this.state = MessageSyncState.WAITING;
    }

// ----------------------------------------- Public Methods ---------------------------------------

    public synchronized MessageSyncState getState() {
        return state;
    }

    /* package */ synchronized void moveToReceiving() {
        // Package-private and unguarded: even RECEIVING to RECEIVING is accepted and logged.
        Logger.log(getClass(), String.format("[MessageSyncStateChanged][%s -> %s]", this.state.name(), MessageSyncState.RECEIVING.name()));
        this.state = MessageSyncState.RECEIVING;
    }

    public synchronized void moveToPendingReceival() {
        if (this.state == MessageSyncState.WAITING) {
            throw new IllegalMessageSyncStateTransitionException("WAITING -> PENDING_RECEIVAL");
        } else {
            Logger.log(getClass(), String.format("[MessageSyncStateChanged][%s -> %s]", this.state.name(), MessageSyncState.PENDING_RECEIVAL.name()));
            this.state = MessageSyncState.PENDING_RECEIVAL;
        }
    }
    public synchronized void moveToWaiting() {
        if (this.state == MessageSyncState.PENDING_RECEIVAL) {
            throw new IllegalMessageSyncStateTransitionException("PENDING_RECEIVAL -> WAITING");
        } else {
            Logger.log(getClass(), String.format("[MessageSyncStateChanged][%s -> %s]", this.state.name(), MessageSyncState.WAITING.name()));
            this.state = MessageSyncState.WAITING;
        }
    }
}
