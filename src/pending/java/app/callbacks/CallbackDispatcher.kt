/*
 * Gathers several unrelated callback interfaces into one class whose behaviour depends on the
 * object passed as target and, for methods with several branches, on the kind code. Each method
 * casts target to the type its branch expects, so a target that does not match the kind throws a
 * ClassCastException when the callback fires. Kind codes are read per method: attachCompleter uses
 * 0 to 2, execute uses 10 to 12 and then uses 15, and any other value falls into that method's
 * last branch.
 */
package app.callbacks

import android.content.Context

import androidx.arch.core.util.Function
import androidx.camera.camera2.internal.compat.workaround.WaitForRepeatingRequestStart
import androidx.camera.core.CameraX
import androidx.camera.core.impl.DeferrableSurface
import androidx.camera.core.impl.utils.ContextUtil
import androidx.camera.core.impl.utils.executor.CameraXExecutors
import androidx.camera.core.impl.utils.futures.Futures
import androidx.camera.core.internal.YuvToJpegProcessor
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.concurrent.futures.CallbackToFutureAdapter

import com.android.volley.Response
import com.soltavia.csg4.services.push.PushTokenRepository
import com.soltavia.csg4.storage.GlobalKey
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.common.util.concurrent.ListenableFuture
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator
import com.google.firebase.crashlytics.internal.common.Utils
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import com.google.firebase.messaging.FirebaseMessaging
import com.prireto.sc3.logging.Logger
import com.prireto.sc3.views.Dialogs

import java.util.concurrent.CountDownLatch

import kotlin.jvm.functions.Function1

import kotlinx.coroutines.CompletableDeferred

class CallbackDispatcher(
    val target: Any,
    private val kind: Int
) : CallbackToFutureAdapter.Resolver<Any?>,
    Function<Any?, Any?>,
    Response.Listener<Any?>,
    OnSuccessListener<Any?>,
    OnFailureListener,
    SynchronizationGuard.CriticalSection<Any?>,
    Deferred.DeferredHandler<Any?>,
    Continuation<Any?, Any?>,
    Dialogs.ConfirmedClickListener {

    /**
     * Stores the completer on the target so the future can be completed later, and returns a
     * string that labels the future. Kind 1 and the last branch hold the target's own lock while
     * storing it.
     */
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? = when (kind) {
        0 -> {
            val request = target as WaitForRepeatingRequestStart
            request.d = completer
            "WaitForRepeatingRequestStart[$request]"
        }

        1 -> {
            val surface = target as DeferrableSurface
            synchronized(surface.a) {
                surface.d = completer
            }
            "DeferrableSurface-termination($surface)"
        }

        2 -> {
            val future = target as ListenableFuture<Any?>
            Futures.j(false, future, Futures.a, completer, CameraXExecutors.a())
            "nonCancellationPropagating[$future]"
        }

        else -> {
            val processor = target as YuvToJpegProcessor
            synchronized(processor.b_2) {
                processor.i = completer
                "YuvToJpegProcessor-close"
            }
        }
    }

    /**
     * Passes the value to the target, called as a one-argument function, and discards its result.
     */
    override fun a(value: Any?) {
        (target as Function1<Any?, Any?>).invoke(value)
    }

    /**
     * Copies the CameraX instance t and a context derived from target into two fields of the
     * object held in ProcessCameraProvider.g, then returns that object. Here t must be a CameraX
     * and target a Context.
     */
    override fun apply(t: Any?): Any? {
        val context = target as Context
        val cameraX = t as CameraX
        val provider = ProcessCameraProvider.g
        provider.e = cameraX
        provider.f = ContextUtil.a(context)
        return provider
    }

    /**
     * Completes the deferred with the value; a null or non-String value makes the cast throw.
     */
    override fun b(value: Any?) {
        (target as CompletableDeferred<String>).complete(value as String)
    }

    /**
     * When fetching the push token fails, the error is logged, the messaging token is deleted and
     * the stored PUSH_TOKEN is cleared by writing null.
     */
    override fun onFailure(e: Exception) {
        val repository = target as PushTokenRepository
        Logger.error(PushTokenRepository::class.java, "Couldn't retrieve push token", e)
        FirebaseMessaging.getInstance().deleteToken()
        repository.storage.setString(GlobalKey.PUSH_TOKEN, null)
    }

    /**
     * Runs the work selected by kind and returns its result, while kind 10 and the last branch
     * return null. The last branch calls initializer.c.a with 1 for each element returned by
     * initializer.b.Z().
     */
    override fun execute(): Any? = when (kind) {
        10 -> {
            (target as Uploader).i.f()
            null
        }
        11 -> (target as ClientHealthMetricsStore).c()
        12 -> (target as EventStore).n()
        else -> {
            val initializer = target as WorkInitializer
            for (context in initializer.b.Z()) {
                initializer.c.a(context, 1)
            }
            null
        }
    }

    /**
     * Hands the provider to the target through a static helper once the provider is available.
     */
    override fun handle(deferred: Provider<Any?>) {
        CrashlyticsNativeComponentDeferredProxy.a(target as CrashlyticsNativeComponentDeferredProxy, deferred)
    }

    /**
     * As a task continuation, kind 15 passes the task to the coordinator's helper, and every other
     * kind passes it to a helper together with the latch.
     */
    override fun then(task: Task<Any?>): Any? {
        return when (kind) {
            15 -> SessionReportingCoordinator.a(target as SessionReportingCoordinator, task)
            else -> Utils.c(target as CountDownLatch, task)
        }
    }
}
