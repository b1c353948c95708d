package com.soltavia.csg4.services.network

import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * Enqueues this [Call] and suspends until its response arrives.
 * If the coroutine has been cancelled by the time the callback fires,
 * the result is dropped; the [Call] itself is not cancelled.
 */
suspend fun Call.await(): Response = suspendCancellableCoroutine { cont ->
    val callback = object : Callback {
        override fun onFailure(call: Call, e: IOException) {
            // A cancelled continuation must not be resumed, so a late failure is simply discarded.
            if (cont.isCancelled) return
            cont.resumeWithException(e)
        }

        override fun onResponse(call: Call, response: Response) {

            // Once cancelled, the response is dropped without being closed, so its body stays
            // unconsumed.
            if (cont.isCancelled) {
                return
            }
            cont.resume(response)
        }
    }
    // Enqueue runs the call on OkHttp's own dispatcher, so this suspends without blocking a
    // thread.
    enqueue(callback)
}
