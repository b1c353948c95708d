/*
 * Supplies two shared Runnable instances, created once in the static block, whose run method does
 * nothing; the int passed to the constructor is not stored.
 */
package camera.control;

/**
 * <p>Runnable that does nothing.
 */
public final class NoOpRunnable implements Runnable {
    public static final NoOpRunnable NO_OP;

    public static final NoOpRunnable NO_OP_ALT;

    public NoOpRunnable(int variant) {
    }

    @Override
    public final void run() {
    }

    static {
        NO_OP = new NoOpRunnable(0);
        NO_OP_ALT = new NoOpRunnable(1);
    }
}
