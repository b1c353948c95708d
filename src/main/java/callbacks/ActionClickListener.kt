package callbacks

import com.prireto.sc3.threading.ArchiverResendTask

/**
 * Posted a few seconds after the archiver contact is first set up: resends to the archiver what
 * is waiting for it.
 */
object ActionClickListener : Runnable {
    override fun run() {
        // The task runs on whatever thread runs this; no new thread is started here.
        ArchiverResendTask().run()
    }
}
