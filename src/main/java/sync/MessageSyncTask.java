package sync;

import com.prireto.sc3.webservices.messaging.MessageSyncManager;

/**
 * The two callbacks the message receiver runs for the sync manager: kind 0 when every received
 * message is processed, kind 1 when the server holds more messages to fetch.
 */
public final class MessageSyncTask implements Runnable {
    private final MessageSyncManager manager;
    private final int kind;

    public MessageSyncTask(MessageSyncManager manager, int kind) {
        this.manager = manager;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Any kind other than 0, not only 1, starts receiving again.
        if (kind == 0) {
            manager.onAllMessagesReceived();
        } else {
            manager.startReceiving();
        }
    }
}
