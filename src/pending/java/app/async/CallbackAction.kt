/*
 * One class serving as three unrelated callback types, with owner and payload cast differently for
 * each. It acts as a Volley error listener that fails a CompletableDeferred, a
 * SynchronizationGuard critical section that passes payload data to an Uploader, and a future
 * resolver that starts camera initialization. Only execute branches on kind. Every method casts
 * without checking, so owner and payload must match the callback in use.
 */
package app.async

import androidx.camera.core.CameraX
import androidx.camera.core.impl.Config
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.concurrent.futures.CallbackToFutureAdapter
import com.android.volley.NoConnectionError
import com.android.volley.Response
import com.android.volley.TimeoutError
import com.android.volley.VolleyError
import com.soltavia.csg4.api.vault.VaultClient
import com.soltavia.csg4.services.network.CsgConnectionException
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import java.util.Objects
import kotlinx.coroutines.CompletableDeferred

class CallbackAction(val owner: Any, val payload: Any, val kind: Int) :
    Config.OptionMatcher, CallbackToFutureAdapter.Resolver<Any?>, Response.ErrorListener,
    SynchronizationGuard.CriticalSection<Any?> {

    override fun onErrorResponse(volleyError: VolleyError) {
        val vaultClient = owner as VaultClient
        val deferred = payload as CompletableDeferred<Any?>

        // Connection loss and timeout both become CsgConnectionException. Any other Volley error
        // becomes a plain Exception that does not carry the original error.
        deferred.completeExceptionally(
            when (volleyError) {
                is NoConnectionError -> CsgConnectionException()
                is TimeoutError -> CsgConnectionException()
                else -> Exception()
            }
        )
    }

    override fun execute(): Any? {
        when (kind) {
            // Kind 3 hands the payload straight to uploader.c.q; every other kind treats the
            // payload as a map.
            3 -> {
                val uploader = owner as Uploader
                val events = payload as Iterable<Nothing>
                uploader.c.q(events)
            }
            else -> {
                val uploader = owner as Uploader
                val map = payload as Map<String, Int>

                Objects.requireNonNull(uploader)
                // Each entry goes to uploader.i.d with its value, the INVALID_PAYLOD reason and
                // its key, in the map's iteration order. An empty map does nothing.
                for (entry in map.entries) {
                    uploader.i.d(
                        entry.value,
                        LogEventDropped.Reason.INVALID_PAYLOD,
                        entry.key
                    )
                }
            }
        }

        // The critical section yields no result in either branch.
        return null
    }

    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
        val processCameraProvider: ProcessCameraProvider = owner as ProcessCameraProvider
        val cameraX: CameraX = payload as CameraX
        ProcessCameraProvider.a(processCameraProvider, cameraX, completer)
        // The returned string labels the future. This method does not complete the completer
        // itself; it only hands it to ProcessCameraProvider.a.
        return "ProcessCameraProvider-initializeCameraX"
    }
}
