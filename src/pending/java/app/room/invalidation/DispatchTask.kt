/*
 * Runs one deferred call chosen by branch, reading target, argument and extra as different types
 * in each case. Branch 0 calls d.a on a QueryInterceptorDatabase, branch 1 publishes a contact
 * event, and any other value passes a Callable, Executor and optional completion source to
 * Utils.e.
 */
package app.room.invalidation

import androidx.room.QueryInterceptorDatabase
import com.soltavia.csg4.services.contact.ContactService
import com.soltavia.csg4.services.contact.CsgContactEvent
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.crashlytics.internal.common.Utils
import com.prireto.sc3.storage.dao.DbContact
import java.util.concurrent.Callable
import java.util.concurrent.Executor

class DispatchTask(val target: Any, val argument: Any, val extra: Any?, val branch: Int) : Runnable {
    override fun run() {
        when (branch) {

            0 -> {
                (target as QueryInterceptorDatabase).d.a(
                    (argument as String),
                    (extra!! as List<Any?>)
                )
            }
            // Needs a non-null DbContact in extra, because null throws at the !! before anything
            // is published.
            1 -> {
                (target as ContactService).contactEvents.publish(
                    (argument as CsgContactEvent),
                    (target).toCsgContact((extra!! as DbContact))
                )
            }
            else -> Utils.e(target as Callable<*>, argument as Executor, extra as TaskCompletionSource<*>?)
        }
    }
}
