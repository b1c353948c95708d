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

    /**
     * Blocks until signal is called, then clears the flag for the next wait; a signal sent before
     * the wait is not lost.
     */
    public void waitForSignal() {
        synchronized (lock) {
            while (!notified) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
            notified = false;
        }
    }
}
