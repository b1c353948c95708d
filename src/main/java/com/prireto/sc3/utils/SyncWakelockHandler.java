/*
 * Lazily created singleton, built on the first getInstance call through its holder class; its
 * release only cancels the pending scheduled release task.
 */
package com.prireto.sc3.utils;

public class SyncWakelockHandler extends PartialWakelockHandler {

    private SyncWakelockHandler() {
        // Nothing to do in constructor!
    }

    public void release() {
        cancelScheduledRelease();
    }

    public static class SingletonHolder {
        public static final SyncWakelockHandler INSTANCE = new SyncWakelockHandler();
    }

    public static SyncWakelockHandler getInstance() {
        return SingletonHolder.INSTANCE;
    }

}
