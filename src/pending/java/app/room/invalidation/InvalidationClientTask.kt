/*
 * Runs one of two steps on a MultiInstanceInvalidationClient, chosen by branch. Branch 0 runs only
 * when f is set: it stores f.A's result in d, then passes e to b.a, and a RemoteException silently
 * ends the step. Any other branch removes the observer's wrapper from the tracker and lowers each
 * of its table counts, calling tracker.e() if any count reached zero.
 */
package app.room.invalidation

import android.os.RemoteException
import androidx.room.InvalidationTracker
import androidx.room.MultiInstanceInvalidationClient

class InvalidationClientTask(val client: MultiInstanceInvalidationClient, val branch: Int) : Runnable {
    override fun run() {
        when (branch) {
            0-> {
                try {
                    if (client.f != null) {
                        client.d = client.f!!.A(client.g, client.a)
                        client.b.a(client.e)
                    }
                } catch (e: RemoteException) {
                }
            }
            else -> {
                val tracker = client.b
                val observer = client.e
                var wrapper: InvalidationTracker.ObserverWrapper?
                synchronized(tracker.k_3) { wrapper = tracker.k_3.l(observer) }
                if (wrapper != null) {
                    val table: InvalidationTracker.ObservedTableTracker = tracker.j
                    val tableIds: IntArray = wrapper?.b!!
                    val ids = tableIds.copyOf(tableIds.size)
                    var needTriggerSync = false
                    synchronized(table) {

                        for (tableId in ids) {
                            val count: Long = table.a[tableId]
                            table.a[tableId] = count - 1
                            // Only a count that goes from 1 to 0 sets the flag. For ids [3, 7]
                            // with counts 1 and 2, table 3 drops to 0 and sets it, while table 7
                            // drops to 1.
                            if (count == 1L) {
                                table.d = true
                                needTriggerSync = true
                            }
                        }
                    }
                    if (needTriggerSync) {
                        tracker.e()
                    }
                }
            }
        }
    }

}
