package com.prireto.sc3.threading;

/**
 * Thread synchronization object
 */
public class WaitNotifier {

    public final Object lock = new Object();

    /**
     * Set under lock before notify, so a waiter can tell a real signal from a spurious wakeup.
     */
    public boolean notified = false;

    public void signal() {
        synchronized (lock) {
            notified = true;
            lock.notify();
        }
    }
}
