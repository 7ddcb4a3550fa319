package app.net

import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/** Enqueues the call and suspends until its response arrives or it fails. */
suspend fun Call.awaitResponse() =
    suspendCancellableCoroutine<Response> { cont ->
        enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // Don't bother with resuming the continuation if it is already cancelled.
                if (cont.isCancelled) return
                cont.resumeWithException(e)
            }

            // OkHttp delivers every HTTP status here, error codes included, so callers get the
            // response and must check it themselves; only transport failures reach onFailure.
            override fun onResponse(call: Call, response: Response) {
                cont.resume(response) { response.close() }
            }
        })
    }
